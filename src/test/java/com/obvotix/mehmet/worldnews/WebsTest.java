/*
 * Tests the webs front-page viewer, which is opened through Screens.tapPaper so that it gets the
 * intent the list really sends. An expected URL joins the kiosko image host, a yyyy/MM/dd date and
 * the paper's cover path. The tests replay swipes, button clicks, WebView client callbacks and 404
 * history entries to check paging, fallbacks and navigation. The ad SDK's Main is the stub class,
 * and one test swaps the activity's private main field for a subclass that records calls.
 */
package com.obvotix.mehmet.worldnews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import com.ralrelio.sdk.AdConfig;
import com.ralrelio.sdk.Main;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WebsTest {
    private static final String KIOSKO = "http://img.kiosko.net/";
    private final String today = new SimpleDateFormat("yyyy/MM/dd").format(new Date());
    /**
     * 86400000 ms is 24 hours, so yesterday is the calendar date one day earlier, formatted in the
     * default time zone.
     */
    private final String yesterday =
            new SimpleDateFormat("yyyy/MM/dd").format(new Date(System.currentTimeMillis() - 86400000L));
    /**
     * Kept so that the rotation test can push configuration changes to the same activity.
     */
    private ActivityController<webs> controller;

    private webs open(int position) throws Exception {
        // tapPaper fills the paper table, opens the list and clicks the given position, so the
        // extras are the ones manset sends.
        controller = Robolectric.buildActivity(webs.class, Screens.tapPaper(position)).setup();
        return controller.get();
    }

    private static String loaded(webs paper) {
        return shadowOf((WebView) paper.findViewById(R.id.tarayicim)).getLastLoadedUrl();
    }

    private static void swipe(View view, float dx, float dy) {
        long t = SystemClock.uptimeMillis();
        // A down, a move at the midpoint and an up, 20 ms apart in all, make a fast movement that
        // the strip's gesture handling can read as a fling in the direction of dx or dy.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 400, 400, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 400 + dx / 2, 400 + dy / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 400 + dx, 400 + dy, 0));
    }

    @Test
    public void todaysFrontPageLoadsWithAProgressBar() throws Exception {
        webs paper = open(0);
        assertEquals(KIOSKO + today + "/uk/the_times.750.jpg", loaded(paper));
        assertEquals("SWIPE LEFT TO NEXT NEWSPAPER", ShadowToast.getTextOfLatestToast());
        WebView web = paper.findViewById(R.id.tarayicim);
        WebViewClient client = shadowOf(web).getWebViewClient();
        View progress = paper.findViewById(R.id.progressBar1);
        // Robolectric's WebView does not load pages, so the test calls the client's callbacks
        // directly: a finished page hides the progress bar, and a followed link shows it again.
        client.onPageFinished(web, loaded(paper));
        assertEquals(View.INVISIBLE, progress.getVisibility());
        client.shouldOverrideUrlLoading(web, "http://localhost/page");
        assertEquals(View.VISIBLE, progress.getVisibility());
    }

    @Test
    public void nextAndSwipesMoveThroughThePapersAndWrapAround() throws Exception {
        webs paper = open(0);
        View lins = paper.findViewById(R.id.lins);
        // A right swipe goes back one paper, and from position 0 it wraps to the last paper, DE
        // MORGEN.
        swipe(lins, 300, 0);
        assertEquals(KIOSKO + today + "/be/morgen.750.jpg", loaded(paper));
        lins.clearAnimation();
        // The webs button moves forward one paper and starts an animation on the strip. The
        // animation was cleared beforehand, so this check sees a new one.
        paper.findViewById(R.id.webs).performClick();
        assertEquals(KIOSKO + today + "/uk/the_times.750.jpg", loaded(paper));
        assertNotNull(lins.getAnimation());
        swipe(lins, -300, 0);
        // From THE TIMES, a left swipe goes to GUARDIAN and a downward swipe to DAILY TELEGRAPH,
        // and an upward swipe leaves the paper unchanged.
        assertEquals(KIOSKO + today + "/uk/guardian.750.jpg", loaded(paper));
        swipe(lins, 0, 300);
        assertEquals(KIOSKO + today + "/uk/daily_telegraph.750.jpg", loaded(paper));
        swipe(lins, 0, -300);
        assertEquals(KIOSKO + today + "/uk/daily_telegraph.750.jpg", loaded(paper));
    }

    @Test
    public void theLastPaperWrapsToTheFirst() throws Exception {
        // Position 31 is the last of the 32 papers.
        webs paper = open(31);
        View lins = paper.findViewById(R.id.lins);
        swipe(lins, -300, 0);
        assertEquals(KIOSKO + today + "/uk/the_times.750.jpg", loaded(paper));
        // The right swipe returns to DE MORGEN. Two 404 history entries in a row use up both
        // today's and yesterday's covers, so the viewer wraps to the first paper and reports DE
        // MORGEN as unavailable.
        swipe(lins, 300, 0);
        WebView web = paper.findViewById(R.id.tarayicim);
        for (int i = 0; i < 2; i++) {
            shadowOf(web).pushEntryToHistory("404 Not Found");
            shadowOf(web).getWebViewClient().onPageFinished(web, loaded(paper));
        }
        assertEquals(KIOSKO + today + "/uk/the_times.750.jpg", loaded(paper));
        assertEquals("DE MORGEN not avaible.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theThirteenthPaperAsksForTheInterstitial() throws Exception {
        webs paper = open(12);
        final List<AdConfig.AdType> asked = new ArrayList<AdConfig.AdType>();
        // main is private in webs, so reflection replaces it after setup with a Main that records
        // each interstitial request instead of showing one.
        Field main = webs.class.getDeclaredField("main");
        main.setAccessible(true);
        main.set(paper, new Main(paper) {
            @Override
            public void startInterstitialAd(AdConfig.AdType adType) {
                asked.add(adType);
            }
        });
        View lins = paper.findViewById(R.id.lins);
        // The three moves land on positions 13, 12 and 13, and together they must produce exactly
        // two smartwall requests.
        paper.findViewById(R.id.webs).performClick();
        swipe(lins, 300, 0);
        swipe(lins, -300, 0);
        assertEquals(Arrays.asList(AdConfig.AdType.smartwall, AdConfig.AdType.smartwall), asked);
    }

    @Test
    public void missingCoverFallsBackToYesterdayThenToTheNextPaper() throws Exception {
        webs paper = open(0);
        WebView web = paper.findViewById(R.id.tarayicim);
        WebViewClient client = shadowOf(web).getWebViewClient();
        // The first 404 retries the same paper with yesterday's date, and the second gives up and
        // moves to the next paper with today's date.
        shadowOf(web).pushEntryToHistory("404 Not Found");
        client.onPageFinished(web, loaded(paper));
        assertEquals(KIOSKO + yesterday + "/uk/the_times.750.jpg", loaded(paper));
        assertEquals("Todays frontpage cover of THE TIMES not ready.", ShadowToast.getTextOfLatestToast().trim());
        shadowOf(web).pushEntryToHistory("404 Not Found");
        client.onPageFinished(web, loaded(paper));
        assertEquals(KIOSKO + today + "/uk/guardian.750.jpg", loaded(paper));
        assertEquals("THE TIMES not avaible.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void newspapersButtonReturnsToTheList() throws Exception {
        webs paper = open(0);
        Button list = paper.findViewById(R.id.webu);
        assertEquals(" NEWSPAPERS ", list.getText().toString());
        list.performClick();
        Intent next = Screens.nextStarted();
        assertEquals(manset.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("ad", 0));
        assertTrue(paper.isFinishing());
    }

    @Test
    public void feedArticleLoadsItsUrlAndLatestNewsReturnsToTheFeed() throws Exception {
        // An intent with url and rss set to 1, the shape that RssList sends, loads the article
        // directly and hides the swipe strip.
        Intent article = new Intent(RuntimeEnvironment.getApplication(), webs.class)
                .putExtra("url", "http://localhost/story").putExtra("rss", 1);
        webs paper = Robolectric.buildActivity(webs.class, article).setup().get();
        assertEquals("http://localhost/story", loaded(paper));
        assertEquals(View.INVISIBLE, paper.findViewById(R.id.lins).getVisibility());
        Button latest = paper.findViewById(R.id.webs);
        assertEquals(" LATEST NEWS ", latest.getText().toString());
        latest.performClick();
        assertEquals(RssList.class.getName(), Screens.nextStarted().getComponent().getClassName());
    }

    @Test
    public void rotationHidesTheSwipeStripInLandscape() throws Exception {
        webs paper = open(0);
        RuntimeEnvironment.setQualifiers("+land");
        // Robolectric recreates an activity on a configuration change unless the activity handles
        // that change itself. assertSame shows that webs handles rotation in place.
        controller.configurationChange();
        assertSame(paper, controller.get());
        assertEquals(View.GONE, paper.findViewById(R.id.lins).getVisibility());
        RuntimeEnvironment.setQualifiers("+port");
        controller.configurationChange();
        assertEquals(View.VISIBLE, paper.findViewById(R.id.lins).getVisibility());
    }

    @Test
    public void backTwiceLeaves() throws Exception {
        webs paper = open(0);
        paper.onBackPressed();
        assertEquals("Press back again to exit.", ShadowToast.getTextOfLatestToast());
        assertFalse(paper.isFinishing());
        paper.onBackPressed();
        assertTrue(paper.isFinishing());
    }
}
