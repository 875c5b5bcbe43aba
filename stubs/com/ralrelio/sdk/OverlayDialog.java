// Stand-in for the ad SDK's OverlayDialog (the ad service is not rebuilt): an empty dialog that
// is never shown.
package com.ralrelio.sdk;

import android.app.Activity;
import android.app.Dialog;

public class OverlayDialog extends Dialog {
    public OverlayDialog(Activity activity) {
        super(activity);
    }
}
