package com.obvotix.mehmet.worldnews;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Does the host's part for the tests and the start: it opens the activities that the app starts. */
final class Screens {
    /** The next activity started, waiting a little for one started from a background thread. */
    static Intent nextStarted() throws InterruptedException {
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null)
                return next;
            Thread.sleep(100);
        }
        return null;
    }

    static Activity open(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> screen =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Fills table Gazetem as the app does, through Database, and returns the list it opens. */
    static manset newspapers() throws Exception {
        open(new Intent(RuntimeEnvironment.getApplication(), Database.class));
        return (manset) open(nextStarted());
    }

    /** Taps the paper at position on the list and returns the intent that it starts. */
    static Intent tapPaper(int position) throws Exception {
        ListView list = newspapers().findViewById(R.id.illeri);
        list.performItemClick(null, position, position);
        return nextStarted();
    }
}
