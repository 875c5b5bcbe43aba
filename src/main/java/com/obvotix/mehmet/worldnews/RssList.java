package com.obvotix.mehmet.worldnews;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import java.io.StringReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

/**
 * Shows the items of an RSS feed. The options menu lets the user change the feed address, and a
 * tapped item opens in webs.
 */
public class RssList extends ListActivity {
    private String rssurl="http://mf.feeds.reuters.com/reuters/UKTopNews";
    /**
     * This field is static, so it is shared by all instances. Each LoadEntries call replaces it.
     */
    public static List<ListPOCO> blogEntries;
    private final Context context=this;
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add("Rss Url");
        return super.onCreateOptionsMenu(menu);
    }
     @Override
    public boolean onOptionsItemSelected(MenuItem item) {


        AlertDialog.Builder ab = new AlertDialog.Builder(this);
        final EditText input = new EditText(this);
        input.setText(rssurl);
        ab.setView(input);
        ab.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                String adres = input.getText().toString();
                if(!adres.startsWith("http"))
                    adres="http://" + adres;
                LoadEntries(adres);
                // rssurl takes the new address before the load finishes, and even if the load
                // fails, so the dialog shows it next time.
                rssurl=adres;
            }
        });
        ab.show();

        // Every menu item opens this same dialog.
        return super.onOptionsItemSelected(item);
    }


    /**
     * Loads the RSS entries of the current URL
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LoadEntries(rssurl);
    }

    /**
     * Loads RSS Entries Asynchronously
     * On completion, updates the listview with a new array adapter
     */
    private void LoadEntries (final String url){

        // The list is replaced at once, but the adapter changes only after a parse succeeds, so on
        // failure the old rows stay on screen.
        blogEntries = new ArrayList<ListPOCO>();

        // A Handler created here is bound to the UI thread's looper, so handleMessage runs where
        // setting the adapter is allowed.
        final Handler h = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                //this message is called when the parser gets all the items from the rss url
                //executed on ui thread
                if (url.equals(rssurl))
                    setListAdapter(new BlogArrayAdapter(context, (List<ListPOCO>) msg.obj));
            }
        };

        Thread loader = new Thread(new Runnable() {

            @Override
            public void run() {
                try{
                    URL website = new URL(url);
                    SAXParserFactory spf = SAXParserFactory.newInstance();
                    SAXParser sp = spf.newSAXParser();
                    XMLReader xr = sp.getXMLReader();
                    // external entities are not resolved
                    xr.setEntityResolver(new EntityResolver() {
                        @Override
                        public InputSource resolveEntity(String publicId, String systemId) {
                            // Returning an empty source makes the parser read every external
                            // entity or DTD as empty instead of fetching it.
                            return new InputSource(new StringReader(""));
                        }
                    });
                    //parses the url
                    EntryHandler eh = new EntryHandler();
                    xr.setContentHandler(eh);
                    xr.parse(new InputSource(website.openStream()));
                    // The parsed list goes with the message, so the handler builds the adapter
                    // from this load's complete list, and only while url is still rssurl.
                    blogEntries = eh.getEntries();
                    //sends a message to the handler when all the items have been received.
                    h.obtainMessage(0, blogEntries).sendToTarget();
                }catch(Exception e){
                    // Any failure, including a bad address or malformed XML, ends here. The toast
                    // must be shown on the UI thread.
                    Log.e("xml reader error" , "hata lan " + e.getMessage());
                    runOnUiThread(new Runnable() {
                        public void run() {
                            Toast.makeText(context, "Rss Not Found", Toast.LENGTH_LONG).show();
                        }
                    });
                }
            }
        });
        loader.start();

    }

    /**
     * On clicking a listview item, sends the user to the complete story page
     */
    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        //extract the selected value
        ListPOCO selectedValue = (ListPOCO) getListAdapter().getItem(position);
        //extract the rss link
        Uri url = Uri.parse(selectedValue.EntryLink);
        //create a new activity with the webview to show the complete rss story
        Intent launchBrowser = new Intent(getApplicationContext(), webs.class);
        launchBrowser.putExtra("url", url.toString());
        // rss=1 marks the page as opened from a feed; manset sends 0.
        launchBrowser.putExtra("rss", 1);
        startActivity(launchBrowser);
    }
    @Override
    public void onBackPressed() {
        Intent i = new Intent(getApplicationContext(), manset.class);
        // Back always goes to manset, not to the previous screen, and finish drops this one.
        System.gc();
        startActivity(i);
        finish();
    }
}
