/*
 * Robolectric tests of AdManager's ad dispatch, driven by editing the config that TestConfig.load
 * returns. Large ads take an intent to start once the ad is done, and small and medium ads fill a
 * LinearLayout slot. Each test sets the primary network list and a fallback list for one size. It
 * then idles the main looper so failed loads walk the fallback, and reads which screens started
 * from the shadow application. The static delay and rewarded counters are read directly.
 */
package com.dordezo;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;

import com.dordezo.ads.WebAds;
import com.dordezo.catalog.ModuleListActivity;
import com.dordezo.funnel.AdManager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {
    /**
     * Edits to this object change what the next ad call does, which is how each test sets up its
     * case.
     */
    private JSONObject config;
    private Activity host;
    /**
     * The screen each large ad must open when its walk ends; started class names are compared with
     * ModuleListActivity.
     */
    private final Intent held = new Intent(RuntimeEnvironment.getApplication(), ModuleListActivity.class);

    @Before
    public void setUp() throws Exception {
        config = TestConfig.load();
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Replaces one slot of a config section with a list of network ids, e.g. set("fallback",
     * "large", YANDEX, UNITY) makes fallback.large [YANDEX, UNITY]; the section must already exist
     * or getJSONObject throws.
     */
    private void set(String kind, String slot, int... ids) throws Exception {
        JSONArray list = new JSONArray();
        for (int id : ids) list.put(id);
        config.getJSONObject(kind).put(slot, list);
    }

    /**
     * Runs all queued main-looper tasks, including ones posted meanwhile; the fallback walk
     * advances only while these run.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Pops the oldest recorded start, so each call consumes one; null when none is left.
     */
    private static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static String started() {
        Intent intent = next();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void largeAdWalksFallbackToTheEndThenOpensHeldScreen() throws Exception {
        set("networks", "large", AdManager.YANDEX);
        set("fallback", "large", AdManager.YANDEX, AdManager.UNITY);
        AdManager.displayLargeAd(host, held);
        // Nothing starts synchronously, because the failures are reported on the looper.
        assertNull(next());
        idle();
        assertEquals(ModuleListActivity.class.getName(), started());
        // Exactly one start: reaching the end of the fallback list opens the held screen once, not
        // once per failed network.
        assertNull(next());
    }

    @Test
    public void fallbackSkipsTheNetworkThatFailed() throws Exception {
        // With a rewarded frequency of 9, this single large call only moves rewardedDelayCount to
        // 1.
        config.getJSONObject("frequency").put("rewarded", 9);
        set("networks", "large", AdManager.YANDEX);
        set("fallback", "large", AdManager.YANDEX, AdManager.WEB);
        AdManager.displayLargeAd(host, held);
        idle();
        assertEquals(1, AdManager.rewardedDelayCount);
        // YANDEX failed, so the walk passes over its own YANDEX entry in the fallback list to WEB,
        // whose large ad is an activity that carries the held intent as the "intent" extra.
        Intent web = next();
        assertEquals(WebAds.WebLargeAd.class.getName(), web.getComponent().getClassName());
        assertEquals(ModuleListActivity.class.getName(),
                ((Intent) web.getParcelableExtra("intent")).getComponent().getClassName());
    }

    @Test
    public void largeDelayCountsCallsAndResetsAfterTheAd() throws Exception {
        config.getJSONObject("delay").put("large", 1);
        set("networks", "large", AdManager.WEB);
        // Call 1 is inside the delay of 1, so there is no ad and the held screen opens directly.
        AdManager.displayLargeAd(host, held);
        assertEquals(ModuleListActivity.class.getName(), started());
        AdManager.displayLargeAd(host, held);
        // Call 2 shows the web ad and resets the counter to 0, so call 3 is skipped again.
        assertEquals(WebAds.WebLargeAd.class.getName(), started());
        assertEquals(0, AdManager.largeAdDelayCount);
        AdManager.displayLargeAd(host, held);
        assertEquals(ModuleListActivity.class.getName(), started());
    }

    @Test
    public void withoutNetworksNoAdAndNoCount() {
        // Without a networks section no size shows an ad and no counter moves, but the large call
        // still opens its held screen.
        config.remove("networks");
        AdManager.displayLargeAd(host, held);
        LinearLayout slot = new LinearLayout(host);
        AdManager.displaySmallAd(slot);
        AdManager.displayMediumAd(slot);
        assertEquals(ModuleListActivity.class.getName(), started());
        assertEquals(0, AdManager.largeAdDelayCount + AdManager.smallAdDelayCount + AdManager.mediumAdDelayCount);
        assertEquals(0, slot.getChildCount());
    }

    @Test
    public void smallAndMediumDelayCountersAreSeparate() throws Exception {
        config.getJSONObject("delay").put("small", 1).put("medium", 2);
        set("networks", "small", AdManager.WEB);
        set("networks", "medium", AdManager.WEB);
        LinearLayout small = new LinearLayout(host);
        LinearLayout medium = new LinearLayout(host);
        // small: ads on calls 2 and 4, each replacing the last; medium: ad on call 3
        for (int call = 1; call <= 4; call++) {
            AdManager.displaySmallAd(small);
            AdManager.displayMediumAd(medium);
            assertEquals("call " + call, call >= 2 ? 1 : 0, small.getChildCount());
            assertEquals("call " + call, call >= 3 ? 1 : 0, medium.getChildCount());
        }
        // After call 4, small has just shown and reset to 0, while medium reset at call 3 and then
        // counted call 4, which leaves 1.
        assertEquals(0, AdManager.smallAdDelayCount);
        assertEquals(1, AdManager.mediumAdDelayCount);
    }

    @Test
    public void bannerWalksEndInTheLastNetworkOrAnEmptySlot() throws Exception {
        set("networks", "small", AdManager.YANDEX);
        set("fallback", "small", AdManager.YANDEX, AdManager.WEB);
        set("networks", "medium", AdManager.YANDEX);
        set("fallback", "medium", AdManager.YANDEX);
        LinearLayout small = new LinearLayout(host);
        LinearLayout medium = new LinearLayout(host);
        // A placeholder child shows that a walk ending with no network left empties the slot
        // instead of keeping old content.
        medium.addView(new View(host));
        AdManager.displaySmallAd(small);
        AdManager.displayMediumAd(medium);
        idle();
        // Small fell from YANDEX to WEB, which added one WebView loading the config's web.small
        // URL.
        assertEquals(1, small.getChildCount());
        assertEquals(config.getJSONObject("web").getString("small"),
                shadowOf((android.webkit.WebView) small.getChildAt(0)).getLastLoadedUrl());
        assertEquals(0, medium.getChildCount());
        // Banner walks never start an activity.
        assertNull(next());
    }

    @Test
    public void failedNetworkWithoutFallbackListsOpensHeldScreenAndKeepsSlots() throws Exception {
        LinearLayout slot = new LinearLayout(host);
        slot.addView(new View(host));
        // a fallback object with no lists, then none at all
        for (JSONObject fallback : new JSONObject[] {new JSONObject(), null}) {
            config.put("fallback", fallback);
            // The fallback entry points are called directly as if YANDEX had just failed, with -1
            // as the last argument.
            AdManager.displayLargeAdFallback(AdManager.YANDEX, host, held, -1);
            AdManager.displaySmallAdFallback(AdManager.YANDEX, slot, -1);
            AdManager.displayMediumAdFallback(AdManager.YANDEX, slot, -1);
            assertEquals(ModuleListActivity.class.getName(), started());
            // Unlike the medium walk in the banner test, which clears its slot, a missing fallback
            // leaves the slot's one child in place.
            assertEquals(1, slot.getChildCount());
        }
    }

    @Test
    public void rewardedComesAtTheFrequencyAndCountsOnlyWhenEnabled() throws Exception {
        config.getJSONObject("frequency").put("rewarded", 1);
        set("networks", "large", AdManager.UNITY);
        set("fallback", "large", AdManager.WEB);
        // Interstitial: one failed load reaches the fallback.
        AdManager.displayLargeAd(host, null);
        // One task runs one failed load, which is enough for the interstitial to reach WEB.
        shadowOf(Looper.getMainLooper()).runOneTask();
        assertEquals(WebAds.WebLargeAd.class.getName(), started());
        // Rewarded: its failed load first drops to the interstitial.
        AdManager.displayLargeAd(host, null);
        shadowOf(Looper.getMainLooper()).runOneTask();
        assertNull(next());
        idle();
        assertEquals(WebAds.WebLargeAd.class.getName(), started());
        // Both calls counted toward rewarded.
        assertEquals(2, AdManager.rewardedDelayCount);
        // With unity.rewarded set to false, the third call leaves the counter at 2, so the count
        // moves only while that flag is on.
        config.getJSONObject("unity").put("rewarded", false);
        AdManager.displayLargeAd(host, null);
        idle();
        assertEquals(2, AdManager.rewardedDelayCount);
    }

    @Test
    public void everyNetworkWithRewardedDueEndsTheWalkOnce() throws Exception {
        config.getJSONObject("frequency").put("rewarded", 0);
        // Loops over each id from FACEBOOK to VUNGLE inclusive, which relies on those constants
        // being contiguous; a rewarded frequency of 0 applies to every call.
        for (int network = AdManager.FACEBOOK; network <= AdManager.VUNGLE; network++) {
            set("networks", "large", network);
            set("fallback", "large", network);
            AdManager.displayLargeAd(host, held);
            // bounded, so a network that retries forever fails instead of hanging
            for (int task = 0; task < 100 && !shadowOf(Looper.getMainLooper()).isIdle(); task++)
                shadowOf(Looper.getMainLooper()).runOneTask();
            // Each network must end its walk with exactly one start of the held screen, checked by
            // the null that follows.
            assertEquals("network " + network, ModuleListActivity.class.getName(), started());
            assertNull("network " + network, next());
        }
    }
}
