// Stand-in for the ad SDK's MraidView (the ad service is not rebuilt): it shows no ad and tells
// AdActivity's handler (-4) that none could be loaded.
package com.ralrelio.sdk;

import android.app.Activity;
import android.os.Handler;
import android.webkit.WebView;

public class MraidView extends WebView {
    public MraidView(Activity activity, String ad, Handler handler) {
        super(activity);
        handler.sendEmptyMessage(-4);
    }
}
