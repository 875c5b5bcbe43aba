// Stand-in for the ad SDK's VpaidLayout (the ad service is not rebuilt): it plays no video and
// tells AdActivity's handler (-4) that no ad could be loaded.
package com.ralrelio.sdk;

import android.app.Activity;
import android.app.ProgressDialog;
import android.net.Uri;
import android.os.Handler;
import android.widget.FrameLayout;

public class VpaidLayout extends FrameLayout {
    private final Handler handler;

    public VpaidLayout(Activity activity, XmlParser parser, Handler handler, Uri vastUri,
                       AdListener listener, ProgressDialog progressDialog) {
        super(activity);
        this.handler = handler;
    }

    public void loadAd() {
        handler.sendEmptyMessage(-4);
    }
}
