/*
 * Walks the onboarding funnel from StartFunnelActivity to StartActivity. The large list is set to
 * a single network id, and each tap must start a WebLargeAd that holds the next screen's intent;
 * tap then opens that held intent as the next activity. On two screens the next button appears
 * only after a timer, which waitForNext checks against the looper clock. Reaching
 * FunnelFinishedActivity must store funnel_finished in prefs.
 */
package com.dordezo;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.View;

import com.dordezo.ads.FunnelFinishedActivity;
import com.dordezo.ads.WebAds;
import com.dordezo.ads4.CloseActivity;
import com.dordezo.catalog.ProduceFunnelActivity;
import com.dordezo.catalog.RateFunnelActivity;
import com.dordezo.catalog.SexFunnelActivity;
import com.dordezo.catalog.StartFunnelActivity;
import com.dordezo.funnel.FunnelActivity;
import com.dordezo.funnel.StartActivity;

import java.time.Duration;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FunnelTest {
    /**
     * Uptime when the current screen was built; static so waitForNext can measure the timer from
     * it.
     */
    private static long created;

    @Before
    public void setUp() throws Exception {
        TestConfig.load().getJSONObject("networks").put("large", new JSONArray("[99]"));
    }

    @Test
    public void walksFunnelToHome() {
        Activity a = open(StartFunnelActivity.class, new Intent());
        a.onBackPressed();
        // Back on the first screen leads to CloseActivity behind a large ad, with no transition
        // animation.
        assertEquals(Intent.FLAG_ACTIVITY_NO_ANIMATION, held(a, CloseActivity.class).getFlags());
        waitForNext(a);
        a = tap(a, R.id.next, SexFunnelActivity.class);
        a = tap(a, R.id.female, FunnelActivity.class);
        a = tap(a, R.id.ios, RateFunnelActivity.class);
        a.findViewById(R.id.rate).performClick();
        Intent rate = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.dordezo", rate.getDataString());
        a = tap(a, R.id.next, ProduceFunnelActivity.class);
        waitForNext(a);
        a = tap(a, R.id.next, FunnelFinishedActivity.class);
        assertTrue(a.getSharedPreferences("prefs", 0).getBoolean("funnel_finished", false));
        tap(a, R.id.next, StartActivity.class);
    }

    private static void waitForNext(Activity a) {
        View next = a.findViewById(R.id.next);
        // the timer starts during setup, which moves the clock on
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(created + 3900 - SystemClock.uptimeMillis()));
        // Still hidden 3900 ms after creation but visible by 4900 ms, so the reveal falls between
        // those two times.
        assertEquals(View.GONE, next.getVisibility());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(View.VISIBLE, next.getVisibility());
    }

    /** Taps id, checks the large ad holds screen, and opens that screen. */
    private static Activity tap(Activity a, int id, Class<? extends Activity> screen) {
        a.findViewById(id).performClick();
        return open(screen, held(a, screen));
    }

    private static Activity open(Class<? extends Activity> screen, Intent intent) {
        // Taken just before setup so waitForNext measures from creation.
        created = SystemClock.uptimeMillis();
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static Intent held(Activity a, Class<?> screen) {
        // Idle first so the ad's start, posted on the looper, is recorded.
        shadowOf(getMainLooper()).idle();
        // Only the first recorded start is read, so it must be the ad and not the screen itself.
        Intent ad = shadowOf(a).getNextStartedActivity();
        assertEquals(WebAds.WebLargeAd.class.getName(), ad.getComponent().getClassName());
        Intent held = ad.getParcelableExtra("intent");
        assertEquals(screen.getName(), held.getComponent().getClassName());
        return held;
    }
}
