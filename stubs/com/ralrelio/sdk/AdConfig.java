// Stand-in for the ad SDK's AdConfig (the ad service is not rebuilt): it keeps no settings and
// has no listener.
package com.ralrelio.sdk;

public class AdConfig {
    public enum AdType { smartwall, interstitial, appwall, video, overlay }

    public static void setAppId(int appId) {
    }

    public static void setApiKey(String apiKey) {
    }

    public static void setPlacementId(int placementId) {
    }

    public static AdListener getAdListener() {
        return null;
    }
}
