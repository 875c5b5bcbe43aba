/*
 * Displays newspaper front-page images in a WebView, or a single article page when started with
 * the rss extra set to 1. At start it reads up to 32 newspaper names from the Gazetem table into
 * gazete. Swipes, the NEXT button and the 404 handler in myWebClient then move the shared index
 * ana through that list, building each image URL from a fixed host, a date path and the paper's
 * web column. The y flag records whether a missing page has already been retried with yesterday's
 * date. Banner and interstitial ads from Main start or stop at particular values of ana.
 */
package com.obvotix.mehmet.worldnews;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.ralrelio.sdk.AdConfig;
import com.ralrelio.sdk.Main;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class webs extends Activity {

    /**
     * Index into gazete of the paper on screen. Every navigation path keeps it in 0..31, wrapping
     * 31 to 0 going forward and 0 to 31 going back.
     */
    int ana;
    WebView tarayici;

    /**
     * syf is the first image URL in newspaper mode, gln is the web-column suffix passed by the
     * caller, and uro is the article URL used in RSS mode.
     */
    String syf, gln, uro;

    LinearLayout lino, lins;

    /**
     * Today's and yesterday's dates in yyyy/MM/dd form, so each can be placed straight into the
     * image path between the host and the paper's suffix.
     */
    String zmn, dun;
    /**
     * Counts back presses; the activity exits when the count reaches 2.
     */
    int kp = 0;
    SQLiteDatabase db;
    Veritabani operatorler;
    List<String> array;
    Animation kay;
    String[] gazete;
    Calendar calendar;
    SimpleDateFormat dateFormat;
    Button but, butm;
    String webim, favo;
    Boolean fv;
    String[] fav;
    ProgressBar progressBar;
    int fm;
    SharedPreferences.Editor editci;
    SharedPreferences ayarlar;
    /**
     * Retry state for a 404 page: 0 means the next 404 retries the same paper with yesterday's
     * date, and 1 means that retry has already failed, so the next 404 moves on to another paper.
     */
    int y = 0;
    private Main main;

    /**
     * 1 selects article mode. Any other value selects newspaper mode, including 0 when the extra
     * is absent, because getInt defaults to 0.
     */
    int rss = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AdConfig.setAppId(123456);
        AdConfig.setApiKey("YOUR_API_KEY");
        AdConfig.setPlacementId(0);
        setContentView(R.layout.webs);

        lino = findViewById(R.id.lin);
        kay = AnimationUtils.loadAnimation(this, R.anim.sagkay);
        lins = findViewById(R.id.lins);

        dateFormat = new SimpleDateFormat("yyyy/MM/dd");
        Date d = new Date();
        zmn = dateFormat.format(d);

        calendar = Calendar.getInstance();
        // Steps back one day through Calendar, so a month or year boundary is handled by the
        // calendar rather than by arithmetic on the string.
        calendar.add(Calendar.DAY_OF_YEAR, -1);
        Date yesterday = calendar.getTime();
        dun = dateFormat.format(yesterday);

        // The extras are read without a null check, so the launching intent must carry a Bundle.
        Bundle ex = getIntent().getExtras();

        gln = ex.getString("webim");
        syf = "http://img.kiosko.net/" + zmn + gln;
        ana = ex.getInt("web");

        rss = ex.getInt("rss");

        if (rss == 1) {
            uro = ex.getString("url");

            // INVISIBLE hides the swipe strip but keeps its layout space; onConfigurationChanged
            // can make it visible again.
            lins.setVisibility(View.INVISIBLE);

        } else {
            Toast.makeText(this, "SWIPE LEFT TO NEXT NEWSPAPER", Toast.LENGTH_SHORT).show();
        }

        fv = ex.getBoolean("fav");

        main = new Main(this);

        ayarlar = getSharedPreferences("saklaXML", Context.MODE_PRIVATE);
        editci = ayarlar.edit();
        tarayici = findViewById(R.id.tarayicim);
        tarayici.getSettings().setBuiltInZoomControls(true);
        // With no saved value this falls back to a single name, so fav has at least one element
        // and fm is at least 1.
        favo = ayarlar.getString("favori", "Posta");
        fav = favo.split(",");
        operatorler = new Veritabani(webs.this);
        // This handle is replaced by kayitad, which reopens the database and closes it; kayitsec
        // opens it again on each lookup.
        db = operatorler.getReadableDatabase();

        fm = fav.length;

        lins.startAnimation(kay);

        but = findViewById(R.id.webs);

        but.setText(" NEXT ");

        // kayitad must run before this line because it creates and fills array. gazete then fixes
        // the order that ana indexes.
        kayitad();
        gazete = array.toArray(new String[array.size()]);
        progressBar = findViewById(R.id.progressBar1);
        tarayici.setWebViewClient(new myWebClient());
        // On KitKat and later the WebView uses a hardware layer. From Honeycomb up to KitKat it
        // uses a software layer and hides the zoom buttons while keeping pinch zoom. Below
        // Honeycomb neither call is made.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            tarayici.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            tarayici.getSettings().setDisplayZoomControls(false);
            tarayici.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        tarayici.getSettings().setJavaScriptEnabled(true);
        tarayici.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        // Skips the cache so every load fetches the image from the network.
        tarayici.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        // Together with overview mode, this makes a large front-page image start zoomed out to the
        // screen width.
        tarayici.getSettings().setUseWideViewPort(true);
        tarayici.getSettings().setLoadWithOverviewMode(true);
        tarayici.setWebChromeClient(new WebChromeClient());

        if (rss == 1) {
            tarayici.loadUrl(uro);
            but.setText(" LATEST NEWS ");
        } else {
            tarayici.loadUrl(syf);
            // The desktop browser user agent is set only in newspaper mode; RSS article loads keep
            // the WebView default.
            tarayici.getSettings().setUserAgentString("Mozilla/5.0 (Windows NT 6.1; rv:15.0) Gecko/20120716 Firefox/15.0a2");
        }


        // The swipe strip is the only touch target for navigation. Up does nothing, down acts as
        // left, and left and right step through gazete.
        lins.setOnTouchListener(new OnSwipeTouchListener(webs.this) {

            @Override
            public void onSwipeDown() {
                onSwipeLeft();
            }

            @Override
            public void onSwipeUp() {

            }

            @Override
            public void onSwipeLeft() {
                // Forward step with wraparound; for example, ana 31 becomes 0.
                if (ana < 31)
                    ana++;
                else
                    ana = 0;

                // The URL is host, then today's path, then the web column of the selected row. If
                // no row matches, kayitsec returns the suffix from its previous successful lookup.
                tarayici.loadUrl("http://img.kiosko.net/" + zmn + kayitsec("web", gazete[ana]));
                // A manual move resets the retry state, so a 404 on the new paper first tries
                // yesterday's edition.
                y = 0;
                progressBar.setVisibility(View.VISIBLE);


                // Worked cases: ana 5 or 28 starts the 360 banner, and 28 takes this branch even
                // though it also lies in 6..28. Among 6..27, only 13 starts the smartwall
                // interstitial and the banner is left as it is. Values 0..4 and 29..31 remove the
                // banner. The single | evaluates both comparisons, but the result is the same as
                // ||.
                if (ana == 5 | ana == 28) {
                    main.start360BannerAd(webs.this);
                } else if (ana >= 6 && ana <= 28) {
                    if (ana == 13) {
                        main.startInterstitialAd(AdConfig.AdType.smartwall);
                    }
                } else {
                    main.remove360BannerAd(webs.this);
                }

                lins.startAnimation(kay);
                // Cache, history and the current view are cleared after every move, so back
                // navigation inside the WebView does not return to earlier papers.
                tarayici.clearCache(true);
                tarayici.clearHistory();
                tarayici.clearView();
                System.gc();
            }

            @Override
            public void onSwipeRight() {
                // Backward step with wraparound, 0 becoming 31; unlike the forward step, it leaves
                // the ad state unchanged.
                if (ana > 0)
                    ana--;
                else
                    ana = 31;
                tarayici.loadUrl("http://img.kiosko.net/" + zmn + kayitsec("web", gazete[ana]));
                y = 0;
                progressBar.setVisibility(View.VISIBLE);
                lins.startAnimation(kay);
                tarayici.clearCache(true);
                tarayici.clearHistory();
                tarayici.clearView();
                System.gc();
            }
        });


        but.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // In article mode the button leads back to the RSS list and closes this screen.
                // Otherwise it does the same as a left swipe.
                if (rss == 1) {
                    Intent i = new Intent(getApplicationContext(), RssList.class);
                    startActivity(i);
                    finish();
                } else {
                    if (ana < 31)
                        ana++;
                    else
                        ana = 0;

                    tarayici.loadUrl("http://img.kiosko.net/" + zmn + kayitsec("web", gazete[ana]));
                    y = 0;
                    progressBar.setVisibility(View.VISIBLE);


                    if (ana == 5 | ana == 28) {
                        main.start360BannerAd(webs.this);
                    } else if (ana >= 6 && ana <= 28) {
                        if (ana == 13) {
                            main.startInterstitialAd(AdConfig.AdType.smartwall);
                        }
                    } else {
                        main.remove360BannerAd(webs.this);
                    }

                    lins.startAnimation(kay);
                    tarayici.clearCache(true);
                    tarayici.clearHistory();

                    tarayici.clearView();
                    System.gc();
                }

            }
        });

        butm = findViewById(R.id.webu);

        butm.setText(" NEWSPAPERS ");

        butm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens the newspaper list with the ad extra set to 1, clearing the WebView before
                // this activity finishes.
                Intent i = new Intent(getApplicationContext(), manset.class);

                tarayici.clearCache(true);
                tarayici.clearHistory();
                tarayici.removeAllViews();
                tarayici.clearView();
                System.gc();
                i.putExtra("ad", 1);
                startActivity(i);
                finish();
            }
        });
    }

    /**
     * Looks up one column of the Gazetem row whose ad equals v. secim is placed directly into the
     * SQL as the column name, and the callers here pass only web or ad, while v is bound as a
     * parameter. The result goes through the field webim, so if no row matches, the method returns
     * the value from the last successful call, or null before any.
     */
    private String kayitsec(String secim, String v) {

        db = operatorler.getReadableDatabase();

        Cursor c = db.rawQuery("SELECT " + secim + " FROM Gazetem WHERE ad=?", new String[]{v});

        // Only the first matching row is read.
        if (c.moveToFirst()) {
            webim = c.getString(c.getColumnIndex(secim));
        }

        c.close();


        return webim;

    }

    /**
     * Fills array with names from rows whose web column is not the empty string, in the order the
     * query returns them.
     */
    private void kayitad() {

        db = operatorler.getReadableDatabase();


        Cursor crs = db.rawQuery("SELECT ad FROM Gazetem WHERE web<>?", new String[]{""});

        array = new ArrayList<String>();

        int c = 0;

        while (crs.moveToNext()) {

            String uname = crs.getString(crs.getColumnIndex("ad"));
            array.add(uname);
            // c is counted after each add, so the loop stops once the 32nd name is in; for
            // example, with c at 31 the next add makes it 32 and the loop breaks. A table with
            // fewer rows yields fewer names.
            if (++c > 31) {
                break;
            }
        }



        crs.close();
        // Closes the shared handle; the next kayitsec call opens it again.
        db.close();

    }

    /**
     * Runs only when the system delivers configuration changes to this activity instead of
     * recreating it. Landscape removes the swipe strip from the layout, and portrait shows it
     * again.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        Log.d("tag", "config changed");
        super.onConfigurationChanged(newConfig);

        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            lins.setVisibility(View.VISIBLE);
        } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            lins.setVisibility(View.GONE);
        }

    }

    @Override
    public void onBackPressed() {
        // The first press shows the hint; the second press, checked below, exits.
        kp++;

        try {
            // If removing the banner throws, the catch block exits immediately without waiting for
            // a second press.
            main.remove360BannerAd(this);
            Toast.makeText(getBaseContext(), "Press back again to exit.", Toast.LENGTH_SHORT).show();

        } catch (Exception e) {
            super.onBackPressed();
            finish();
        }

        // On the second press the WebView and database are released before finishing.
        if (kp == 2) {
            super.onBackPressed();
            tarayici.clearCache(true);
            tarayici.clearHistory();
            tarayici.removeAllViews();
            tarayici.clearView();
            db.close();
            System.gc();
            finish();
        }
    }

    public class myWebClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        /**
         * Opens every link inside the same WebView and shows the spinner until onPageFinished
         * hides it.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            progressBar.setVisibility(View.VISIBLE);
            view.loadUrl(url);

            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            progressBar.setVisibility(View.INVISIBLE);

            // The 404 test reads the page title; any exception here, such as a null title, is
            // caught and ignored, leaving the current page in place.
            String title = tarayici.getTitle();
            try {
                if (title.contains("404")) {
                    // First failure for this paper: reload it with yesterday's date and set y so
                    // that a second 404 does not retry again.
                    if (y == 0) {
                        tarayici.loadUrl("http://img.kiosko.net/" + dun + kayitsec("web", gazete[ana]));
                        Toast.makeText(getBaseContext(), " Todays frontpage cover of " + kayitsec("ad", gazete[ana]) + " not ready.", Toast.LENGTH_SHORT).show();
                        y++;
                    } else {
                        // Second failure: skip to the next paper with today's date and clear y for
                        // it.
                        if (ana < 31)
                            ana++;
                        else
                            ana = 0;

                        tarayici.loadUrl("http://img.kiosko.net/" + zmn + kayitsec("web", gazete[ana]));
                        // ana has already advanced, so the message names the previous paper; for
                        // example, when ana wrapped to 0, the name comes from index 31.
                        Toast.makeText(getBaseContext(), kayitsec("ad", gazete[ana > 0 ? ana - 1 : 31]) + " not avaible.", Toast.LENGTH_SHORT).show();
                        y = 0;
                    }
                }
            } catch (Exception e) {

            }

        }
    }
}
