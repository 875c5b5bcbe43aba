// Stand-in for the ad SDK's MraidAdHolder: it holds the ad that MraidView shows.
package com.ralrelio.sdk;

public class MraidAdHolder {
    private static String ad;

    public static String getAd() {
        return ad;
    }

    public static void setAd(String ad) {
        MraidAdHolder.ad = ad;
    }
}
