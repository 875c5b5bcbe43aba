/*
 * Checks that the ad SDK's AdActivity is declared in the manifest, so resolveActivity finds it. It
 * also checks that starting it with an intent that asks for no ad finishes it at once.
 */
package com.ralrelio.sdk;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdActivityTest {
    @Test
    public void declaredAndClosesWhenNoAdIsAsked() {
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, AdActivity.class);
        assertNotNull(app.getPackageManager().resolveActivity(intent, 0));
        assertTrue(Robolectric.buildActivity(AdActivity.class, intent).setup().get().isFinishing());
    }
}
