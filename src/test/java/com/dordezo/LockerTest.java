/*
 * Robolectric tests of the content locker flow. TunnelActivity opens LockerActivity holding a
 * target intent. LockerActivity loads the locker link into its offerWall WebView, whose
 * WebViewClient decides what each URL does, and opens the held screen when unlocked.
 * AdManager.showContentLocker decides between the locker and the held screen using app_opened,
 * frequency, delay, locker_finished, link and key. Tests mutate the loaded config through the
 * shared locker object and read AdManager's static counters and the "prefs" preferences.
 */
package com.dordezo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dordezo.ads4.LockerActivity;
import com.dordezo.ads4.TunnelActivity;
import com.dordezo.funnel.AdManager;
import com.dordezo.funnel.ArticleActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LockerTest {
    private static final String ARTICLE = ArticleActivity.class.getName();
    private static final String LOCKER = LockerActivity.class.getName();
    private JSONObject locker;
    private SharedPreferences prefs;

    @Before
    public void setUp() throws Exception {
        JSONObject config = TestConfig.load();
        // Every test runs with delay.large at 1000; the largeAdDelayCount assertions below are
        // made under this value.
        config.getJSONObject("delay").put("large", 1000);
        // This is a live reference into the loaded config. Puts and removes here change what the
        // code under test reads, and the code's own writes, such as the doubled delay, show up
        // here.
        locker = config.getJSONObject("locker");
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences("prefs", Context.MODE_PRIVATE);
    }

    @Test
    public void keyUrlOpensTheHeldScreen() {
        // The subject JSON given to the tunnel must come back unchanged as the held intent's
        // "subject" extra.
        TunnelActivity tunnel = Robolectric.buildActivity(TunnelActivity.class,
                new Intent().putExtra("subject", "{\"title\":\"T\"}")).setup().get();
        tunnel.findViewById(R.id.crd_vw).performClick();
        Intent shown = nextStarted();
        assertEquals(LOCKER, shown.getComponent().getClassName());

        LockerActivity activity = Robolectric.buildActivity(LockerActivity.class, shown).setup().get();
        WebView wall = activity.findViewById(R.id.offerWall);
        // The wall loads the locker link from the config.
        assertEquals("https://example.com/locker", shadowOf(wall).getLastLoadedUrl());
        WebViewClient client = shadowOf(wall).getWebViewClient();
        // An ordinary page is left to the WebView (false) and starts nothing.
        assertFalse(client.shouldOverrideUrlLoading(wall, "https://example.com/offers"));
        assertNull(nextStarted());
        // From here an intent that no activity resolves would throw. The unknown scheme still
        // returns true, so the client consumes it without a crash.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        assertTrue(client.shouldOverrideUrlLoading(wall, "unknown://x"));
        // An unlocking URL opens the held screen with its extras and finishes the locker.
        client.shouldOverrideUrlLoading(wall, "https://example.com/done?unlocked");
        Intent held = nextStarted();
        assertEquals(ARTICLE, held.getComponent().getClassName());
        assertEquals("{\"title\":\"T\"}", held.getStringExtra("subject"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pageLoadErrorShowsLargeAdThenTheHeldScreen() {
        LockerActivity activity = lockerActivity();
        WebView wall = activity.findViewById(R.id.offerWall);
        // An error reported with false changes nothing. Only the true call counts a large-ad
        // delay, opens the held screen and finishes.
        WebViewActivityTest.loadError(wall, false);
        assertEquals(0, AdManager.largeAdDelayCount);
        assertFalse(activity.isFinishing());
        WebViewActivityTest.loadError(wall, true);
        assertEquals(1, AdManager.largeAdDelayCount);
        assertEquals(ARTICLE, nextStarted().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void lockerOnlyOnAppOpensThatAreMultiplesOfFrequency() throws Exception {
        // Frequency 2: app_opened 1 is not a multiple of 2, so the held screen opens and one
        // large-ad delay is counted. 4 is a multiple, so the locker shows.
        locker.put("frequency", 2);
        prefs.edit().putInt("app_opened", 1).commit();
        assertEquals(ARTICLE, gate());
        assertEquals(1, AdManager.largeAdDelayCount);
        prefs.edit().putInt("app_opened", 4).commit();
        assertEquals(LOCKER, gate());
        // Without a frequency, app_opened 4 gives the held screen but 0 gives the locker.
        locker.remove("frequency");
        assertEquals(ARTICLE, gate());
        prefs.edit().putInt("app_opened", 0).commit();
        assertEquals(LOCKER, gate());
    }

    @Test
    public void lockerWaitsForDelayCalls() throws Exception {
        // With delay 1, the first gate passes straight to the held screen and the second shows the
        // locker.
        locker.put("delay", 1);
        assertEquals(ARTICLE, gate());
        assertEquals(LOCKER, gate());
    }

    @Test
    public void noLockerWhenFinishedOrLinkOrKeyMissing() throws Exception {
        // Each condition alone suppresses the locker: the finished flag, then an empty link, then
        // a missing key. clear() undoes the flag before the next case.
        prefs.edit().putBoolean("locker_finished", true).commit();
        assertEquals(ARTICLE, gate());
        prefs.edit().clear().commit();
        locker.put("link", "");
        assertEquals(ARTICLE, gate());
        locker.put("link", "https://example.com/locker").remove("key");
        assertEquals(ARTICLE, gate());
    }

    @Test
    public void resetDoublesTheDelayOnlyOnce() throws Exception {
        // Delay 3 with lockerDelayCount 5: the first unlock zeroes the count, doubles the delay to
        // 6 and sets lockerIntroduced. The second unlock leaves 6, and the locker is never saved
        // as finished while reset is on.
        locker.put("delay", 3);
        AdManager.lockerDelayCount = 5;
        unlock(lockerActivity());
        assertEquals(0, AdManager.lockerDelayCount);
        assertEquals(6, locker.getInt("delay"));
        assertTrue(AdManager.lockerIntroduced);
        unlock(lockerActivity());
        assertEquals(6, locker.getInt("delay"));
        assertFalse(prefs.getBoolean("locker_finished", false));
    }

    @Test
    public void withoutResetTheLockerIsSavedAsFinished() throws Exception {
        // With reset false, the unlock stores locker_finished, keeps delay at 3 and still opens
        // the held screen.
        locker.put("reset", false).put("delay", 3);
        unlock(lockerActivity());
        assertTrue(prefs.getBoolean("locker_finished", false));
        assertEquals(3, locker.getInt("delay"));
        assertEquals(ARTICLE, nextStarted().getComponent().getClassName());
    }

    /** Runs AdManager.showContentLocker from an activity; returns the class it started. */
    private static String gate() {
        // A plain Activity is enough as host, since only the intent it starts is inspected.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        AdManager.showContentLocker(host, new Intent(host, ArticleActivity.class));
        return nextStarted().getComponent().getClassName();
    }

    private static LockerActivity lockerActivity() {
        Intent held = new Intent(RuntimeEnvironment.getApplication(), ArticleActivity.class);
        // The held intent goes under the "intent" extra, the same key TunnelActivity fills.
        return Robolectric.buildActivity(LockerActivity.class, new Intent().putExtra("intent", held)).setup().get();
    }

    private static void unlock(LockerActivity activity) {
        WebView wall = activity.findViewById(R.id.offerWall);
        // The unlock URL is fed straight to the client, as if the wall page had navigated there.
        shadowOf(wall).getWebViewClient().shouldOverrideUrlLoading(wall, "https://example.com/unlocked");
    }

    private static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
