/*
 * Tests the RssList feed screen against a local JDK HttpServer. The server returns a two-item feed
 * at /feed.xml, a 4x4 PNG at /dot.png and plain text for any other path. Results arrive
 * asynchronously, so waitFor sleeps and drains the main looper until a condition holds. The
 * helpers drive the options menu's address dialog, and openFeed waits for the built-in feed to
 * fail before it enters the local address, so that failure can't arrive after the local feed.
 */
package com.obvotix.mehmet.worldnews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class RssListTest {
    private HttpServer server;
    private String host;

    @Before
    public void serveFeed() throws Exception {
        // Port 0 lets the system pick a free port, which is read back into host so every URL in
        // the test matches the bound port.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        host = "127.0.0.1:" + server.getAddress().getPort();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A new TYPE_INT_RGB image is all zero pixels. Its known width of 4 is what the image test
        // later waits for.
        ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", png);
        // The first item's enclosure points back at this server, so its image download stays
        // local. The second item has no enclosure, so its row should show no image.
        String feed = "<rss><channel><title>Local</title><link>http://localhost/</link>"
                + "<item><title>First story</title><link>http://localhost/1</link><pubDate>Fri, 18 Dec 2026</pubDate>"
                + "<enclosure url=\"http://" + host + "/dot.png\" type=\"image/png\"/></item>"
                + "<item><title>Second story</title><link>http://localhost/2</link><pubDate>Sat, 19 Dec 2026</pubDate></item>"
                + "</channel></rss>";
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            // Any unknown path, such as /bad.xml, still gets status 200 with text that is not XML,
            // so the request succeeds and only the parse fails.
            byte[] body = path.equals("/feed.xml") ? feed.getBytes(StandardCharsets.UTF_8)
                    : path.equals("/dot.png") ? png.toByteArray() : "not a feed".getBytes(StandardCharsets.UTF_8);
            // Passing the exact body length makes this a fixed-length response, and close ends the
            // exchange.
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
    }

    @After
    public void stop() {
        // A delay of 0 stops the server without waiting for open exchanges.
        server.stop(0);
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Tries for at most 50 rounds of 100 ms, about five seconds, and drains the main looper
        // each round so posted UI work runs. The final assert fails if the condition never became
        // true.
        for (int i = 0; i < 50 && !done.getAsBoolean(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /** Opens the menu's dialog and returns its address field. */
    private static EditText address(RssList feed) {
        // Item 0 of the options menu opens the address dialog, and that dialog's view is the
        // EditText.
        feed.onOptionsItemSelected(shadowOf(feed).getOptionsMenu().getItem(0));
        return (EditText) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
    }

    /** Types address into the menu's dialog and presses Ok. */
    private static void enter(RssList feed, String address) {
        address(feed).setText(address);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    /** Opens the feed screen, whose built-in host can't be reached here, then loads address. */
    private RssList openFeed(String address) throws Exception {
        RssList feed = Robolectric.buildActivity(RssList.class).setup().get();
        // The built-in host can't be reached here, so the first load ends in the Rss Not Found
        // toast.
        waitFor(() -> "Rss Not Found".equals(ShadowToast.getTextOfLatestToast()));
        enter(feed, address);
        // Two child views mean that both feed items have been laid out as rows.
        waitFor(() -> feed.getListAdapter() != null && feed.getListView().getChildCount() == 2);
        return feed;
    }

    @Test
    public void feedItemsShowAsRowsWithTitleDateAndImage() throws Exception {
        ListView list = openFeed("http://" + host + "/feed.xml").getListView();
        View first = list.getChildAt(0);
        assertEquals("First story", ((TextView) first.findViewById(R.id.baslik)).getText().toString());
        assertEquals("Fri, 18 Dec 2026", ((TextView) first.findViewById(R.id.txttarih)).getText().toString());
        ImageView image = first.findViewById(R.id.resim);
        // The image arrives later than the row, so the test waits until the drawable is a bitmap
        // of the served 4-pixel width.
        waitFor(() -> image.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() == 4);
        assertEquals("Second story", ((TextView) list.getChildAt(1).findViewById(R.id.baslik)).getText().toString());
        assertNull(((ImageView) list.getChildAt(1).findViewById(R.id.resim)).getDrawable());
    }

    @Test
    public void anAddressTypedWithoutHttpLoadsThatFeed() throws Exception {
        RssList feed = openFeed(host + "/feed.xml");
        assertEquals("http://" + host + "/feed.xml", address(feed).getText().toString());
    }

    @Test
    public void aFeedThatFailsToParseToastsAndKeepsTheRows() throws Exception {
        RssList feed = openFeed("http://" + host + "/feed.xml");
        // Clearing the earlier toast makes the wait below see only the one caused by bad.xml.
        ShadowToast.reset();
        enter(feed, "http://" + host + "/bad.xml");
        waitFor(() -> "Rss Not Found".equals(ShadowToast.getTextOfLatestToast()));
        // The failed parse leaves the two rows from the previous feed in the adapter.
        assertEquals(2, feed.getListAdapter().getCount());
    }

    @Test
    public void tappingAnItemOpensItInWebs() throws Exception {
        RssList feed = openFeed("http://" + host + "/feed.xml");
        // Position 1 is the second story, so webs must receive its link as url, with rss set to 1.
        feed.getListView().performItemClick(null, 1, 1);
        Intent article = Screens.nextStarted();
        assertEquals(webs.class.getName(), article.getComponent().getClassName());
        assertEquals("http://localhost/2", article.getStringExtra("url"));
        assertEquals(1, article.getIntExtra("rss", 0));
    }

    @Test
    public void backGoesToTheNewspaperList() throws Exception {
        RssList feed = Robolectric.buildActivity(RssList.class).setup().get();
        feed.onBackPressed();
        assertEquals(manset.class.getName(), Screens.nextStarted().getComponent().getClassName());
        assertTrue(feed.isFinishing());
    }
}
