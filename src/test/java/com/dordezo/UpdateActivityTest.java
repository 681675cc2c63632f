/*
 * Checks that UpdateActivity's getItOn button opens the configured update URL as a VIEW intent,
 * and that back leaves the screen open.
 */
package com.dordezo;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.dordezo.ads.UpdateActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UpdateActivityTest {
    @Before
    public void setUp() throws Exception {
        // The URL goes into AdManager's live config after load resets it, and before the activity
        // is built, so it is present whenever the screen reads it.
        TestConfig.load().getJSONObject("settings").put("update", "https://example.com/update");
    }

    @Test
    public void getItOnOpensUpdateAndBackStays() {
        UpdateActivity activity = Robolectric.buildActivity(UpdateActivity.class).setup().get();
        activity.findViewById(R.id.getItOn).performClick();
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://example.com/update", view.getDataString());
        // Back is expected to be swallowed, so the activity is not finishing.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
    }
}
