/*
 * Drives the app's start path under Robolectric: the launcher activity, the Database activity that
 * fills table Gazetem, the Veritabani helper and the manset list of papers. Each test checks what
 * the screens leave behind: the saklaXML shared preferences, rows in Gazetem, and the intent
 * queued for the next activity. Screens opens each activity and fetches the next started intent,
 * so a test follows the same chain that the app takes.
 */
package com.obvotix.mehmet.worldnews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class NewspaperListTest {
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Mode 0 is Context.MODE_PRIVATE, and Robolectric resets application state for each test, so
     * stored values don't carry over between tests.
     */
    private final SharedPreferences prefs = app.getSharedPreferences("saklaXML", 0);

    private Intent launch() {
        return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    }

    @Test
    public void startStoresTheNewVersionAndOpensDatabase() throws Exception {
        Screens.open(launch());
        // With no stored version, the launcher records vers 2, ilk 1 and acil false before
        // starting Database.
        assertEquals(2, prefs.getInt("vers", 0));
        assertEquals(1, prefs.getInt("ilk", 0));
        assertFalse(prefs.getBoolean("acil", true));
        assertEquals(Database.class.getName(), Screens.nextStarted().getComponent().getClassName());
    }

    @Test
    public void startWithTheCurrentVersionStoresNothing() throws Exception {
        // Seeding vers as already 2 makes the launcher skip its writes, so ilk keeps 5 instead of
        // being set to 1.
        prefs.edit().putInt("vers", 2).putInt("ilk", 5).commit();
        Screens.open(launch());
        assertEquals(5, prefs.getInt("ilk", 0));
        assertEquals(Database.class.getName(), Screens.nextStarted().getComponent().getClassName());
    }

    @Test
    public void databaseRefillsTheTableAndOpensTheList() throws Exception {
        SQLiteDatabase db = new Veritabani(app).getWritableDatabase();
        // A stale row numbered 99 shows that Database clears the table: afterwards exactly the 32
        // built-in papers remain, numbered 1 to 32 in _id order.
        db.execSQL("INSERT INTO Gazetem(numara, ad, web) VALUES (?, ?, ?)", new Object[]{"99", "OLD", "/old.jpg"});
        db.close();
        Activity database = Screens.open(new Intent(app, Database.class));
        assertEquals(manset.class.getName(), Screens.nextStarted().getComponent().getClassName());
        // Database finishes itself once it has started manset.
        assertTrue(database.isFinishing());
        Cursor rows = new Veritabani(app).getReadableDatabase()
                .rawQuery("SELECT numara, ad, web FROM Gazetem ORDER BY _id", null);
        assertEquals(32, rows.getCount());
        rows.moveToFirst();
        assertEquals("1 THE TIMES /uk/the_times.750.jpg", rows.getString(0) + " " + rows.getString(1) + " " + rows.getString(2));
        rows.moveToLast();
        assertEquals("32 DE MORGEN /be/morgen.750.jpg", rows.getString(0) + " " + rows.getString(1) + " " + rows.getString(2));
        rows.close();
    }

    @Test
    public void upgradeRecreatesAnEmptyTable() {
        Veritabani helper = new Veritabani(app);
        SQLiteDatabase db = helper.getWritableDatabase();
        db.execSQL("INSERT INTO Gazetem(numara, ad, web) VALUES (?, ?, ?)", new Object[]{"99", "OLD", "/old.jpg"});
        // Calling onUpgrade directly from version 1 to 2 must leave Gazetem present but empty, so
        // the stale row is gone.
        helper.onUpgrade(db, 1, 2);
        assertEquals(0, DatabaseUtils.queryNumEntries(db, "Gazetem"));
        db.close();
    }

    @Test
    public void listShowsThePapersAndATapOpensItsFrontPage() throws Exception {
        manset list = Screens.newspapers();
        ListView papers = list.findViewById(R.id.illeri);
        assertEquals(32, papers.getAdapter().getCount());
        assertEquals("GUARDIAN", papers.getAdapter().getItem(1));
        // Position 1 is GUARDIAN. Its intent to webs carries the cover path as webim, the position
        // as web, fav false and rss 0.
        papers.performItemClick(null, 1, 1);
        Intent paper = Screens.nextStarted();
        assertEquals(webs.class.getName(), paper.getComponent().getClassName());
        assertEquals("/uk/guardian.750.jpg", paper.getStringExtra("webim"));
        assertEquals(1, paper.getIntExtra("web", -1));
        assertFalse(paper.getBooleanExtra("fav", true));
        assertEquals(0, paper.getIntExtra("rss", -1));
        assertTrue(list.isFinishing());
    }

    @Test
    public void backFirstRemovesTheBannerThenLeaves() throws Exception {
        manset list = Screens.newspapers();
        // The first Back leaves the list open, and only the second one finishes it.
        list.onBackPressed();
        assertFalse(list.isFinishing());
        list.onBackPressed();
        assertTrue(list.isFinishing());
    }

    @Test
    public void latestNewsButtonOpensTheFeed() throws Exception {
        manset list = Screens.newspapers();
        ArrayList<View> found = new ArrayList<View>();
        // The button is looked up by its visible text across the whole decor view, and then
        // clicked.
        list.getWindow().getDecorView().findViewsWithText(found, "LATEST NEWS", View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        assertEquals(RssList.class.getName(), Screens.nextStarted().getComponent().getClassName());
        assertTrue(list.isFinishing());
    }
}
