// Stand-in for the ad SDK's AppWallSetup (the ad service is not rebuilt): there is nothing to prepare.
package com.ralrelio.sdk;

import android.app.Activity;

public class AppWallSetup {
    public static void prepare(Activity activity) {
    }
}
