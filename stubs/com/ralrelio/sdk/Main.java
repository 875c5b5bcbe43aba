// Stand-in for the ad SDK's Main (the ad service is not rebuilt): it shows no ads and never throws.
package com.ralrelio.sdk;

import android.app.Activity;

public class Main {
    public static Main main;
    private boolean smartWallAd;

    public Main(Activity activity) {
        main = this;
    }

    public void start360BannerAd(Activity activity) {
    }

    public void remove360BannerAd(Activity activity) {
    }

    public void startInterstitialAd(AdConfig.AdType adType) {
    }

    public boolean isSmartwallAd() {
        return smartWallAd;
    }

    public void setSmartWallAd(boolean smartWallAd) {
        this.smartWallAd = smartWallAd;
    }

    public void deleteJson(AdConfig.AdType adType) {
    }
}
