/*
 * Full-screen activity that shows one ad chosen by the intent action and a category extra. Both
 * are compared against strings that decryptString builds from the static byte table. An
 * interstitial uses an MRAID web view in a frame that is shown only when messageHandler receives
 * 0. An app wall uses a dialog, a video uses a VPAID layout fed by the intent's data URI, and an
 * overlay uses a dialog that stays until the user leaves. Any unmatched request or exception in
 * onCreate ends in finish(). onDestroy reports closure to the listener, has Main delete stored
 * data for the ad type, and releases the static web view.
 */
package com.ralrelio.sdk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.FrameLayout;

public class AdActivity extends Activity {
    /**
     * Static, so onDestroy can stop and destroy the interstitial web view created in onCreate;
     * only one is held at a time.
     */
    private static WebView adWebView;
    /**
     * Source bytes for decryptString; each call reads a run of entries starting at its computed
     * position.
     */
    private static final byte[] encodedStrings = {12, -98, -45, 80, -22, -12, 1, -10, 20, -3, -12, 5, 67, -75, -12, 81, -81, -1, 76, -38, -35, -16, -3, 0, 1, -12, -37, 33, -36, -19, 9, -15, 11, -13, -7, 87, -81, -1, 40, -35, -16, -3, 0, 1, -12, -21, 3, -3, -12, 77, -67, -5, 5, -12, -37, 66, -78, -5, 6, 69, -69, -7, 1, 0, -10, 73, -72, 3, -10, -5, 1, -22, -24, -47, -2, 1, -5, 80, -75, -7, 76, -35, -37, 33, -36, -19, 9, -15, 11, -13, -7, 87, -68, -1, -4, -10, 73, -82, -4, 11, -16, -2, -37, 33, -36, -19, 9, -15, 0, -7, 61, 24, -87, 1, 4, 48, 24, -28, 10, -19, -4, 27, -12, -13, -2, 74, -56, -21, 3, -3, -12, 77, -35, -37, 66, -70, -3, -16, -3, 0, 1, -12, 18, -1, 19, -22, 19, -20, -3, 19, -4, -5, -1, -2, -1, -12, -37, 12, -5, -7, -7, 5, 69, -16, -2, -2, -2, 1, 9, -22, -37, 12, -5, -7, -7, 5, 55, -2, -2, -2, -53, 19, -4, -13, -6, 9, -8, -1, 76, -75, -12, 81, -81, -1, 76, -38, -35, -16, -3, 0, 1, -12, -17, -2, -9, 20, -13, -2, 9, -5, -5, -18, -7, 7, 9, 5, -12, 13, -5, -28, 10, -19, -4, -5, 20, -13, -2, -2, 20, -13, -20, -3, 49, -37, 66, -71, -15, -2, 1, -5};
    private static int seed = 205;
    /**
     * Shared across instances: set in onCreate, cleared in onDestroy, and read through isRunning.
     */
    private static boolean running = false;
    int pendingCount = 0;
    private Intent intent;
    private String adCategory;
    private AdConfig.AdType adType;
    private ProgressDialog progressDialog;
    private FrameLayout frame;
    private OverlayDialog overlay;
    private AppWallDialog appWall;
    private VpaidLayout vpaidLayout;
    Dialog dialog;
    /**
     * Receives status codes from the ad views; the no-argument Handler binds to the looper of the
     * thread that builds this activity. Codes other than -4, -3 and 0 are ignored.
     */
    Handler messageHandler = new Handler() {
        @Override
        public final void handleMessage(Message m) {
            switch (m.what) {
                // Load failure: close both dialogs, finish, then report the error to the listener
                // if one is set. Exceptions are swallowed without finishing.
                case -4:
                    try {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                        finish();
                        if (AdConfig.getAdListener() != null) {
                            AdConfig.getAdListener().onAdError("Error occurred while loading ad.");
                            return;
                        }
                        return;
                    } catch (Exception e) {
                        return;
                    }
                // Normal close: dismiss the dialogs and finish, and still finish if a dismiss
                // throws.
                case -3:
                    try {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                        finish();
                        return;
                    } catch (Exception e) {
                        finish();
                        return;
                    }
                // Ad ready: replace the progress dialog with the frame built in onCreate and
                // report that the ad is showing. Any failure finishes the activity.
                case 0:
                    try {
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                        setContentView(frame);
                        if (AdConfig.getAdListener() != null) {
                            AdConfig.getAdListener().onAdShowing();
                            return;
                        }
                        return;
                    } catch (Exception e) {
                        finish();
                        return;
                    }
                default:
                    return;
            }
        }
    };

    // Decodes an obfuscated string stored in encodedStrings
    private static String decryptString(int lengthOffset, int startOffset, int keyIndex) {
        // The first output byte is startOffset plus 65. Each later byte is the previous byte minus
        // the next table entry minus 2, reading the table from keyIndex plus 4. For example, a
        // running value of 100 followed by a table entry of 3 gives 95. The call must yield a
        // length of at least 1, or writing the first byte fails.
        int index = keyIndex + 4;
        int value = startOffset + 65;
        int length = 30 - lengthOffset;
        byte[] data = AdActivity.encodedStrings;
        byte[] out = new byte[length];
        int pos;
        int written;
        if (data == null) {
            pos = index;
            pos++;
            value = -index + value - 2;
            written = 0;
        } else {
            pos = index;
            written = 0;
        }
        while (true) {
            int next = written + 1;
            out[written] = (byte) value;
            if (next == length) {
                // The deprecated String(byte[], int) constructor uses 0 as the high byte of every
                // char. The result is interned, so repeated calls return the same instance.
                return new String(out, 0).intern();
            }
            byte delta = data[pos];
            pos++;
            value = -delta + value - 2;
            written = next;
        }
    }

    @Override
    @SuppressLint("InlinedApi")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // Window features must be requested before any content is set.
            this.requestWindowFeature(Window.FEATURE_NO_TITLE);
            running = true;
            intent = getIntent();
            String action = intent.getAction();
            adCategory = intent.getStringExtra(AdActivity.decryptString(encodedStrings[111], encodedStrings[27] - 1, seed + 1));
            // A null action or a null category throws here and is caught, so the activity
            // finishes.
            if (action.equals(AdActivity.decryptString(encodedStrings[111] + 1, 44, 211)) && adCategory.equalsIgnoreCase(AdActivity.decryptString(encodedStrings[121], encodedStrings[0], encodedStrings[115]))) {
                adType = AdConfig.AdType.interstitial;
                requestWindowFeature(Window.FEATURE_NO_TITLE);
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                progressDialog = ProgressDialog.show(this,
                        null, AdActivity.decryptString(encodedStrings[142], encodedStrings[32], 152));
                // The frame is built now but only set as content when the MRAID view sends code 0
                // to messageHandler.
                this.frame = new FrameLayout(this);
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                this.frame.setLayoutParams(lp);

                adWebView = new MraidView(this, MraidAdHolder.getAd(), messageHandler);
                adWebView.setLayoutParams(lp);
                frame.addView(adWebView);
                return;
            } else {
                if (action.equals(AdActivity.decryptString(-encodedStrings[45], encodedStrings[27] - 1, 198)) && adCategory.equalsIgnoreCase(AdActivity.decryptString(-encodedStrings[117], encodedStrings[23], -encodedStrings[92]))) {
                    adType = AdConfig.AdType.appwall;
                    AppWallSetup.prepare(this);
                    try {
                        // Hardware acceleration is requested on Honeycomb and later; any error
                        // from that call is ignored.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                            getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                                    WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
                        }
                    } catch (Throwable ignored) {
                    }

                    progressDialog = ProgressDialog.show(this,
                            null, AdActivity.decryptString(encodedStrings[144], encodedStrings[32], 166));

                    appWall = new AppWallDialog(this, progressDialog);
                    // The app wall reports showing at once rather than waiting for a handler
                    // message.
                    if (AdConfig.getAdListener() != null) {
                        AdConfig.getAdListener().onAdShowing();
                    }
                    return;
                } else {
                    // The video path is chosen by action alone, and adCategory is replaced with a
                    // fixed value that onBackPressed compares against.
                    if (action.equals(AdActivity.decryptString(encodedStrings[111] - 1, -encodedStrings[180], 142))) {
                        progressDialog = ProgressDialog.show(this, null,
                                AdActivity.decryptString(encodedStrings[142], encodedStrings[32], 152));
                        adType = AdConfig.AdType.video;
                        adCategory = AdActivity.decryptString(encodedStrings[121], -encodedStrings[45], seed & 0x3be);
                        try {
                            running = true;
                            getWindow().setFormat(PixelFormat.TRANSLUCENT);
                            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                            Uri vastUri = intent.getData();
                            new StringBuilder().append(AdActivity.decryptString(encodedStrings[217] + 1, encodedStrings[23], -encodedStrings[1])).append(vastUri);
                            AdLog.debug();
                            // User-controlled landscape, which allows flipping between the two
                            // landscape sides, is used from Jelly Bean MR2 on; earlier releases
                            // get fixed landscape.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE);
                            } else {
                                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                            }
                            requestWindowFeature(Window.FEATURE_NO_TITLE);
                            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                            XmlParser parser = XmlParserHolder.getParser();
                            VpaidLayout layout = new VpaidLayout(this, parser,
                                    messageHandler, vastUri, null, progressDialog);
                            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                            lp.setMargins(0, 0, 0, 0);
                            layout.setLayoutParams(lp);
                            setContentView(layout);
                            // The layout is attached before loadAd runs, and it reports progress
                            // through messageHandler and the shared progress dialog.
                            layout.loadAd();
                            return;
                        } catch (Exception ex) {
                            AdLog.warn(AdActivity.decryptString(-encodedStrings[4], -encodedStrings[45], 1 + encodedStrings[38]), ex);
                            finish();
                            return;
                        }
                    } else {
                        // Four category values select the overlay; onUserLeaveHint and
                        // onBackPressed test the same four.
                        if (adCategory.equals(AdActivity.decryptString(encodedStrings[121] - 1, encodedStrings[217] + 1, 163))
                                || adCategory.equals(AdActivity.decryptString(encodedStrings[121], encodedStrings[46], encodedStrings[55]))
                                || adCategory.equals(AdActivity.decryptString(encodedStrings[121], encodedStrings[46], 148))
                                || adCategory.equals(AdActivity.decryptString(encodedStrings[121], encodedStrings[46], 150))) {
                            adType = AdConfig.AdType.overlay;
                            // Created only once, so a repeated onCreate on this instance keeps the
                            // existing overlay.
                            if (overlay == null) {
                                overlay = new OverlayDialog(this);
                            }

                            // Returns without finishing, so the activity stays open until the
                            // overlay is dismissed.
                            return;
                        }
                    }
                }
            }
        } catch (Exception ex) {
        }
        // Reached when no branch matched or onCreate threw an exception.
        finish();
    }

    @Override
    protected void onUserLeaveHint() {
        // For overlay categories, leaving the app, for example by pressing Home, dismisses the
        // overlay and finishes the activity. Other ad types stay open.
        try {
            if (adCategory != null && (adCategory.equals(AdActivity.decryptString(encodedStrings[121] - 1, encodedStrings[217] + 1, 163))
                    || adCategory.equals(AdActivity.decryptString(encodedStrings[121], encodedStrings[46], encodedStrings[55]))
                    || adCategory.equals(AdActivity.decryptString(encodedStrings[121], encodedStrings[46], 148))
                    || adCategory.equals(AdActivity.decryptString(encodedStrings[121], encodedStrings[46], 150)))) {
                if (overlay != null) {
                    overlay.dismiss();
                }

                finish();
            }
        } catch (Exception ex) {
            finish();
        }
        super.onUserLeaveHint();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onPause() {
        // Dismisses the progress dialog on every pause. If a VPAID layout is held, it is detached
        // from its parent and emptied.
        super.onPause();
        try {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }

            try {
                if (vpaidLayout != null) {
                    ((ViewGroup) vpaidLayout.getParent()).removeView(vpaidLayout);
                    vpaidLayout.removeAllViews();
                    AdLog.debug(AdActivity.decryptString(-encodedStrings[74], encodedStrings[142], 113));
                }
            } catch (Exception ex) {
                AdLog.error(AdActivity.decryptString(-encodedStrings[186], encodedStrings[142], 197 | encodedStrings[142]), ex);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onBackPressed() {
        try {
            // && binds tighter than ||, so this block runs when the category is null or matches
            // none of the four overlay values.
            if (adCategory == null || !adCategory.equals(AdActivity.decryptString(encodedStrings[121] - 1, encodedStrings[217] + 1, 163))
                    && !adCategory.equals(AdActivity.decryptString(encodedStrings[121], encodedStrings[46], encodedStrings[55]))
                    && !adCategory.equals(AdActivity.decryptString(encodedStrings[121], encodedStrings[46], 148))
                    && !adCategory.equals(AdActivity.decryptString(encodedStrings[121], encodedStrings[46], 150))) {
                // The app wall category is the only one for which back closes the activity.
                // super.onBackPressed is never called, so every other type stays open.
                if (adCategory != null && adCategory.equals(AdActivity.decryptString(-encodedStrings[117], encodedStrings[23], -encodedStrings[92]))) {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    if (appWall != null) {
                        appWall.dismiss();
                    }
                    finish();
                } else if (adCategory != null && adCategory.equals(AdActivity.decryptString(encodedStrings[121], encodedStrings[0], encodedStrings[115]))
                        || adCategory == null
                        || !adCategory.equals(AdActivity.decryptString(encodedStrings[121], -encodedStrings[45], seed & 0x3be))) {
                    // back is ignored for these ad types
                }
            }
        } catch (Exception ex) {
            AdLog.debug(AdActivity.decryptString(encodedStrings[23], encodedStrings[114], encodedStrings[59]), ex);
        }
    }

    @Override
    protected void onDestroy() {
        // running is cleared and the listener's onAdClosed is called only when adType was set,
        // that is, when onCreate chose an ad.
        try {
            AdActivity.decryptString(encodedStrings[118], encodedStrings[23], -encodedStrings[4]);
            AdLog.debug();
            running = false;
            if (AdConfig.getAdListener() != null && adType != null) {
                AdConfig.getAdListener().onAdClosed();
            }
            Main mainMgr = Main.main;
            if (mainMgr != null && adType != null) {
                // A pending smartwall takes priority: its stored data is deleted and its flag
                // cleared instead of deleting data for adType.
                if (mainMgr.isSmartwallAd()) {
                    mainMgr.deleteJson(AdConfig.AdType.smartwall);
                    mainMgr.setSmartWallAd(false);
                } else {
                    mainMgr.deleteJson(adType);
                }
            } else {
                AdActivity.decryptString(encodedStrings[217], encodedStrings[23], encodedStrings[23] | 50);
                AdLog.debug();
            }
            // Clears the held MRAID ad. The static web view is then stopped, emptied and
            // destroyed, in that order, and the reference is dropped.
            MraidAdHolder.setAd(null);
            if (adWebView != null) {
                adWebView.stopLoading();
                adWebView.removeAllViews();
                adWebView.destroy();
                adWebView = null;
            }
        } catch (Exception ex) {
            AdLog.error(AdActivity.decryptString(encodedStrings[213], encodedStrings[114], 176), ex);
        } catch (Throwable t) {
            AdLog.error(AdActivity.decryptString(encodedStrings[213], encodedStrings[144], encodedStrings[23]), t);
        }
        super.onDestroy();
    }

    /**
     * Static check that an instance has run onCreate without yet reaching onDestroy.
     */
    static boolean isRunning() {
        return running;
    }

}
