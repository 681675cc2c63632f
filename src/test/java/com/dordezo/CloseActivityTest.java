/*
 * Tests the dialog that CloseActivity shows on back: pressing back and idling the looper shows a
 * dialog with rate, home and exit buttons. Home goes to StartFunnelActivity, or to StartActivity
 * once the funnel_finished preference is true. A large delay of 1000 makes the taps start their
 * screens directly.
 */
package com.dordezo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.dordezo.ads4.CloseActivity;
import com.dordezo.catalog.StartFunnelActivity;
import com.dordezo.funnel.StartActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class CloseActivityTest {

    @Before
    public void setUp() throws Exception {
        TestConfig.load().getJSONObject("delay").put("large", 1000);
    }

    @Test
    public void backDialogRatesGoesHomeAndExits() {
        CloseActivity activity = Robolectric.buildActivity(CloseActivity.class).setup().get();
        Dialog dialog = backDialog(activity);
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.rate).performClick();
        // Rate opens the store's web page for the app.
        assertEquals("https://play.google.com/store/apps/details?id=com.dordezo", nextStarted().getDataString());
        dialog.findViewById(R.id.home).performClick();
        assertEquals(StartFunnelActivity.class.getName(), nextStarted().getComponent().getClassName());
        dialog.findViewById(R.id.exit).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void homeAfterFinishedFunnelGoesToStart() {
        // commit writes synchronously, so the flag is stored before the activity is built and
        // reads it.
        RuntimeEnvironment.getApplication().getSharedPreferences("prefs", Context.MODE_PRIVATE)
                .edit().putBoolean("funnel_finished", true).commit();
        CloseActivity activity = Robolectric.buildActivity(CloseActivity.class).setup().get();
        backDialog(activity).findViewById(R.id.home).performClick();
        assertEquals(StartActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    private static Dialog backDialog(CloseActivity activity) {
        activity.onBackPressed();
        // The dialog appears only after queued main-looper work runs, so the latest dialog is read
        // after idling.
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    private static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
