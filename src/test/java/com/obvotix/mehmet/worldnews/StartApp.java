/*
 * Follows the app's launch chain under Robolectric. Screens.open opens each activity and
 * Screens.nextStarted picks up the intent it starts, and the chain stops when nextStarted returns
 * null after its wait. The last activity's title and view tree are then written to standard output
 * by the recursive print.
 */
package com.obvotix.mehmet.worldnews;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app with Robolectric as the Android host: the launcher activity of the manifest, then
 * each activity that the current one starts, and prints the screen it ends on.
 * Run: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity screen = null;
        // Each pass opens one screen and waits for the next; a null intent ends the loop, so
        // screen holds the last activity opened.
        while (intent != null) {
            screen = Screens.open(intent);
            intent = Screens.nextStarted();
        }
        System.out.println(screen.getClass().getSimpleName() + ": " + screen.getTitle());
        print(screen.findViewById(android.R.id.content), "  ");
    }

    private static void print(View view, String indent) {
        String line = indent + view.getClass().getSimpleName();
        if (view instanceof TextView)
            line += " \"" + ((TextView) view).getText() + "\"";
        System.out.println(line);
        // A view backed by an adapter prints its adapter items instead of its children, since its
        // children are only the rows laid out at that moment.
        if (view instanceof AdapterView) {
            Adapter rows = ((AdapterView<?>) view).getAdapter();
            // A null adapter prints no rows.
            for (int i = 0; rows != null && i < rows.getCount(); i++)
                System.out.println(indent + "  - " + rows.getItem(i));
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++)
                print(group.getChildAt(i), indent + "  ");
        }
    }
}
