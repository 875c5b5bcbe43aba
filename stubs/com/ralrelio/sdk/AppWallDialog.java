// Stand-in for the ad SDK's AppWallDialog (the ad service is not rebuilt): an empty dialog that
// is never shown.
package com.ralrelio.sdk;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;

public class AppWallDialog extends Dialog {
    public AppWallDialog(Activity activity, ProgressDialog progressDialog) {
        super(activity);
    }
}
