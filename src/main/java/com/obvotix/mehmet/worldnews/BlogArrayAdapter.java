/*
 * Shows a list of ListPOCO entries as rows of the activity_rss_list layout, with each row's title,
 * date and an image fetched from the web. getView builds a new row, fills the two text views at
 * once, and starts a separate thread that downloads the entry's URL over HTTP and decodes it into
 * a Bitmap. The bitmap is posted back to the row's ImageView on the UI thread. Any failure while
 * loading the image is ignored, so that row keeps an empty image.
 */
package com.obvotix.mehmet.worldnews;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

public class BlogArrayAdapter extends ArrayAdapter<ListPOCO> {

    private final Context context;
    /**
     * Holds the same list reference handed to the superclass, so a position here matches the
     * adapter's own item at that position.
     */
    private List<ListPOCO> values;
    public BlogArrayAdapter(Context context, List<ListPOCO> tvalues){

        super(context, R.layout.activity_rss_list, tvalues);
        this.context = context;
        this.values = tvalues;
    }

    @Override
    public View getView(final int position,  View convertView, ViewGroup parent) {

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // convertView is not reused, so every call inflates a new row and starts a new download;
        // attachToRoot is false because the ListView attaches the row itself.
        final View rowView = inflater.inflate(R.layout.activity_rss_list, parent, false);
        TextView textView = rowView.findViewById(R.id.baslik);
        TextView txttarih = rowView.findViewById(R.id.txttarih);
        final ImageView imageView = rowView.findViewById(R.id.resim);
        // Load the entry image in the background and show it on the UI thread
        Thread loader = new Thread (new Runnable() {
            @Override
            public void run() {
                try{
                    // The image URL comes from the entry at this row's position and is read on the
                    // worker thread.
                    URL url = new URL(values.get(position).URL);
                    HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                    connection.setDoInput(true);
                    connection.connect();
                    InputStream is = connection.getInputStream();
                    final Bitmap bmp = BitmapFactory.decodeStream(is);
                    is.close();
                    connection.disconnect();
                    // Network access and decoding stay off the UI thread, but setImageBitmap must
                    // run on it, so the update is posted to the view's own queue.
                    imageView.post(new Runnable() {
                        @Override
                        public void run() {
                            imageView.setImageBitmap(bmp);
                        }
                    });
                }catch(Exception e){

                }
            }
        });
        loader.start();

        // Set the title and date texts
        ListPOCO CurrentEntry = values.get(position);
        textView.setText(CurrentEntry.Title);
        txttarih.setText(CurrentEntry.Date);

        return rowView;
    }
}
