/*
 * Main screen that lists newspaper names from the Gazetem table and opens webs for the chosen one.
 * onCreate sets the ad configuration, starts the banner, reads the names into two lists through
 * kayitad, and binds them to the list view. A tap looks up that name's image path with kayitsec
 * and passes it to webs. onLast switches to RssList instead. The back key first removes the banner
 * and closes the screen on the second press.
 */
package com.obvotix.mehmet.worldnews;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import com.ralrelio.sdk.AdConfig;
import com.ralrelio.sdk.Main;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class manset extends Activity {
	Button man;
	String zmn;
	String y;
	Intent i;
	String webim;
	List<String> array;
	List<String> arrayad;
	String[] adlar;
	String[] gazete;
	Veritabani operatorler;
	SQLiteDatabase db;
	private Main main;
	SharedPreferences ayarlar;
	SharedPreferences.Editor editci;
	int backPressCount=0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	// The ad configuration must be set before Main is created and the banner is started.
    	AdConfig.setAppId(0); // placeholder app id
		AdConfig.setApiKey("YOUR_API_KEY");
		AdConfig.setPlacementId(0);
    	setContentView(R.layout.manset);
		main = new Main(this);
		//To View Ads
		main.start360BannerAd(this);
        operatorler = new Veritabani(this);
        db = operatorler.getReadableDatabase();
        SimpleDateFormat dateFormat = new SimpleDateFormat(
        		"yyyy/mm/dd");
        Date d = new Date();
        zmn = dateFormat.format(d);
        ayarlar=getSharedPreferences("saklaXML", MODE_PRIVATE);
        editci=ayarlar.edit();
        man=findViewById(R.id.man);
        kayitad();
        // adlar feeds the adapter and gazete keeps the same names in the same order, so a clicked
        // position indexes the matching name.
        adlar = arrayad.toArray(new String[array.size()]);
        gazete = array.toArray(new String[array.size()]);
        ListView lv = findViewById(R.id.illeri);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				R.layout.list_single, android.R.id.text1, adlar);
		// Assign adapter to ListView
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				i = new Intent(getApplicationContext(), webs.class);
				// Only "webim" comes from the database; RssList starts webs with rss set to 1,
				// while this screen sets it to 0.
				i.putExtra("webim",kayitsec("web", gazete[position]));
				i.putExtra("web",position);
				i.putExtra("fav", false);
				i.putExtra("rss",0);
				startActivity(i);
				finish();
			}
		});
		man.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
	}
	/**
	 * Opens the RSS list and finishes this screen, so back from RssList comes from its own
	 * handler.
	 */
	public void onLast(View v){
		i=new Intent(getApplicationContext(),RssList.class);
		System.gc();
		startActivity(i);
		finish();
	}
	/**
	 * secim is joined into the SQL as a column name, while the value v is bound as a parameter. If
	 * no row matches, the previous webim value is returned.
	 */
	private String kayitsec(String secim, String v) {
		db = operatorler.getReadableDatabase();
		Cursor c = db.rawQuery("SELECT " + secim + " FROM Gazetem WHERE ad=?",
				new String[] { v });
		if (c.moveToFirst())
			webim = c.getString(c.getColumnIndex(secim));
		c.close();
		return webim;
	}
	private void kayitad() {
        db=operatorler.getReadableDatabase();
        // Lists only rows whose web is not an empty string; under SQL's <> rule, a NULL web is
        // excluded as well.
        Cursor crs = db.rawQuery("SELECT ad FROM Gazetem WHERE web<>?",
                new String[]{""});
        array=new ArrayList<String>();
        arrayad=new ArrayList<String>();
        int c=0;
        while (crs.moveToNext()) {
            String uname = crs.getString(crs.getColumnIndex("ad"));
            array.add(uname);
            arrayad.add(uname);
            c++;
            // c counts rows already added, so the loop stops after the 33rd name; the 32 rows from
            // Database all fit.
            if(c>32){
                break;
            }
        }
        crs.close();
    }
	@Override
	public void onBackPressed() {
		// The first press removes the banner. If removal throws, the screen closes at once;
		// otherwise the second press closes it.
		backPressCount=backPressCount+1;
		try {
			main.remove360BannerAd(this);
		} catch (Exception e) {
			super.onBackPressed();
			finish();
		}
		if (backPressCount == 2) {
			super.onBackPressed();
			finish();
		}
	}

}
