/*
 * Robolectric tests of the preferences on SettingsActivity. "privacy" opens the configured privacy
 * URL and is hidden when it is empty. "rate" opens the app's Play page. "gdpr" flips ad consent on
 * each click and shows a toast. consent() reads the stored flag back by reflection from
 * StartAppSDK's static userConsent field.
 */
package com.dordezo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.preference.PreferenceFragmentCompat;

import com.dordezo.catalog.SettingsActivity;
import com.startapp.sdk.adsbase.StartAppSDK;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    @Test
    public void privacyRateAndConsent() throws Exception {
        // The config must be loaded before the activity is built, so the privacy preference sees
        // its URL.
        TestConfig.load();
        PreferenceFragmentCompat settings = settings();
        assertTrue(settings.findPreference("privacy").isVisible());
        settings.findPreference("privacy").performClick();
        assertEquals("https://example.com/privacy", nextStartedUrl());
        settings.findPreference("rate").performClick();
        assertEquals("https://play.google.com/store/apps/details?id=com.dordezo", nextStartedUrl());

        // The first click turns consent on and the second turns it off, with one toast per click.
        settings.findPreference("gdpr").performClick();
        assertEquals("Personalized Ad Experience", ShadowToast.getTextOfLatestToast());
        assertTrue(consent());
        settings.findPreference("gdpr").performClick();
        assertEquals("Non-Personalized Ad Experience", ShadowToast.getTextOfLatestToast());
        assertFalse(consent());
    }

    @Test
    public void privacyHiddenWithoutItsUrl() throws Exception {
        // An empty privacy URL hides the preference.
        TestConfig.load().getJSONObject("settings").put("privacy", "");
        assertFalse(settings().findPreference("privacy").isVisible());
    }

    private static PreferenceFragmentCompat settings() {
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // Idling runs the pending fragment transaction. Without it, findFragmentById returns null.
        shadowOf(Looper.getMainLooper()).idle();
        return (PreferenceFragmentCompat) activity.getSupportFragmentManager().findFragmentById(R.id.settings);
    }

    private static String nextStartedUrl() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString();
    }

    /** The flag the StartApp stand-in keeps from setUserConsent. */
    private static boolean consent() throws Exception {
        Field field = StartAppSDK.class.getDeclaredField("userConsent");
        field.setAccessible(true);
        // The field is static, so no instance is passed.
        return field.getBoolean(null);
    }
}
