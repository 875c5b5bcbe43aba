/*
 * Fills the Gazetem table with the fixed list of 32 newspaper entries and then hands control to
 * manset. onCreate shows the acilis layout, opens the Veritabani helper and the saklaXML
 * preferences, and empties the table through resetTables. A worker thread then waits 100 ms,
 * inserts one row per banka entry, closes the database, starts manset and finishes this activity.
 * The db field is shared: resetTables opens and closes it, kayıtEkleme reassigns it on every
 * insert, and the thread closes it once after the last insert. manset is started only after the
 * inserts, so it reads a filled table.
 */
package com.obvotix.mehmet.worldnews;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;

public class Database extends Activity {
    Thread zaman;
    Veritabani operatorler;
    SQLiteDatabase db;
    SharedPreferences ayarlar;
    SharedPreferences.Editor editci;
    boolean acil=true;
    int ilk=2;
    String[][] banka;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acilis);
        operatorler=new Veritabani(this);
        ayarlar=getSharedPreferences("saklaXML", MODE_PRIVATE);
        editci=ayarlar.edit();
        // Any exception from reading preferences or clearing the table is swallowed, and the
        // loader thread below still starts.
        try {
            ilk = ayarlar.getInt("ilk", 2);

            // Must run before the inserts, otherwise the rows from an earlier launch would stay
            // and the table would hold each entry twice.
            resetTables();
        }
        catch(Exception e){}
        zaman = new Thread() {
            public void run() {
                try {
                    sleep(100);

                } catch (InterruptedException e) {
                    e.printStackTrace();
                }finally{
                        // Each row is number, display name, image path. manset lists the names and
                        // later looks up the path by name.
                        banka = new String[][]{
                                {"1", "THE TIMES", "/uk/the_times.750.jpg"},
                                {"2", "GUARDIAN", "/uk/guardian.750.jpg"},
                                {"3", "DAILY TELEGRAPH", "/uk/daily_telegraph.750.jpg"},
                                {"4", "THE INDIPENDENT", "/uk/the_independent.750.jpg"},
                                {"5", "NEWYORK TIMES", "/us/newyork_times.750.jpg"},
                                {"6", "WASHINGTON POST", "/us/washington_post.750.jpg"},
                                {"7", "USA TODAY", "/us/usa_today.750.jpg"},
                                {"8", "FINANCIAL TIMES", "/uk/ft_uk.750.jpg"},
                                {"9", "INTERNATIONAL NY TIMES", "/eur/int_newyork_times.750.jpg"},
                                {"10", "WALL STREET JOURNAL", "/us/wsj.750.jpg"},
                                {"11", "CORRIERE DELLA SERA", "/it/corriere_della_sera.750.jpg"},
                                {"12", "BILD", "/de/bild.750.jpg"},
                                {"13", "DIE WELT", "/de/die_welt.750.jpg"},
                                {"14", "LE MONDE", "/fr/lemonde.750.jpg"},
                                {"15", "LE FIGARO", "/fr/lefigaro.750.jpg"},
                                {"16", "NATIONAL POST", "/ca/ca_national_post.750.jpg"},
                                {"17", "ALGEEMEN DAGBLABD", "/nl/ad.750.jpg"},
                                {"18", "ELPAIS", "/es/elpais.750.jpg"},
                                {"19", "SCOTSMAN", "/uk/scotsman.750.jpg"},
                                {"20", "FLAMMAN", "/se/flamman.750.jpg"},
                                {"21", "CHINA MORNING POST", "/cn/scmp.750.jpg"},
                                {"22", "JAPAN TIMES", "/jp/japan_times.750.jpg"},
                                {"23", "JERUSALEM POST", "/il/jerusalem_post.750.jpg"},
                                {"24", "SYDNEY MORNING HERALD", "/au/sydney_morning_herald.750.jpg"},
                                {"25", "TURKEY HURRIYET", "/tr/hurriyet.750.jpg"},
                                {"26", "AFRICA THE TIMES", "/za/the_times.750.jpg"},
                                {"27", "BRASIL OGLOBO", "/br/br_oglobo.750.jpg"},
                                {"28", "GULF NEWS", "/asi/gulf_news.750.jpg"},
                                {"29", "GREECE NEWS", "/gr/efsyn.750.jpg"},
                                {"30", "LA NACION", "/ar/nacion.750.jpg"},
                                {"31", "EL UNIVERSAL", "/mx/mx_universal.750.jpg"},
                                {"32", "DE MORGEN", "/be/morgen.750.jpg"}

                        };
                    // The bound 32 is the number of rows in banka; adding a row to the table above
                    // also needs this bound raised.
                    for (int v=0;v<32;v++){
                        // insertOrThrow throws on a failed insert, which leaves run() and skips
                        // closing the database and opening manset.
                        kayıtEkleme(banka[v][0],banka[v][1],banka[v][2]);
                    }
                    // Closes the connection that the last kayıtEkleme call opened.
                    db.close();
                    Intent i=new Intent();
                    i.setClass(getApplicationContext(),manset.class);
                    startActivity(i);
                    // finish removes this screen, so pressing back in manset does not return here.
                    finish();
                }
            }
        };
        zaman.start();
    }
    /**
     * Inserts a single row; it reopens db each time, and db is closed only once, after the loop.
     */
    private void kayıtEkleme(String numara,String ad,String web){
        db =operatorler.getWritableDatabase();
        ContentValues veriler= new ContentValues();
        veriler.put("numara", numara);
        veriler.put("web",web);
        veriler.put("ad", ad);
        db.insertOrThrow("Gazetem", null, veriler);
    }
    /**
     * A null where clause deletes every row of Gazetem; the database is closed before the loader
     * thread opens it again.
     */
    public void resetTables() {
        db = operatorler.getWritableDatabase();
        db.delete("Gazetem", null, null);
        db.close();
    }
}
