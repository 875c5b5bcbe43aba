// Stand-in for the ad SDK's AdLog: it writes to android.util.Log.
package com.ralrelio.sdk;

import android.util.Log;

public class AdLog {
    private static final String TAG = "AdLog";

    public static void debug() {
    }

    public static void debug(String message) {
        Log.d(TAG, message);
    }

    public static void debug(String message, Throwable t) {
        Log.d(TAG, message, t);
    }

    public static void warn(String message, Throwable t) {
        Log.w(TAG, message, t);
    }

    public static void error(String message, Throwable t) {
        Log.e(TAG, message, t);
    }
}
