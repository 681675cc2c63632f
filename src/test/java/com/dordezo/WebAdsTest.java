/*
 * Tests the web ad path of AdManager and WebAds. A large ad appears as WebLargeAd with the
 * configured page. Its countdown turns into a close cross after web.timer, and back is handled per
 * timer. Small and medium banners route link clicks in-app or outside per web.inapp. setUp points
 * the large network at AdManager.WEB and builds a plain host activity, and next() pops started
 * intents.
 */
package com.dordezo;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dordezo.ads.WebAds;
import com.dordezo.ads.WebViewActivity;
import com.dordezo.catalog.ModuleListActivity;
import com.dordezo.funnel.AdManager;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WebAdsTest {
    /**
     * This is AdManager's live config, so puts made here change what the ads read.
     */
    private JSONObject config;
    private Activity host;

    @Before
    public void setUp() throws Exception {
        config = TestConfig.load();
        config.getJSONObject("networks").put("large", new org.json.JSONArray().put(AdManager.WEB));
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static Intent next() {
        // Reading from the application sees starts from the host, the ad screen and the banners
        // alike. It returns null once none are left.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Robolectric only records a started activity, so the ad screen is built and set up here from
     * the intent.
     */
    private static WebAds.WebLargeAd large(Intent intent) {
        return Robolectric.buildActivity(WebAds.WebLargeAd.class, intent).setup().get();
    }

    @Test
    public void webLargeAdOpensHeldScreenThroughTheCross() throws Exception {
        AdManager.displayLargeAd(host, new Intent(host, ModuleListActivity.class));
        Intent shown = next();
        assertEquals(WebAds.WebLargeAd.class.getName(), shown.getComponent().getClassName());
        WebAds.WebLargeAd ad = large(shown);
        WebView page = (WebView) ((LinearLayout) ad.findViewById(R.id.big_space)).getChildAt(0);
        assertEquals(config.getJSONObject("web").getString("large"), shadowOf(page).getLastLoadedUrl());
        // Five seconds of main looper time let the sample timer run out, so the timer view shows
        // the cross character.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        TextView timer = ad.findViewById(R.id.timer);
        assertEquals("\u2716", timer.getText().toString());
        // Tapping the cross opens the held screen and finishes the ad.
        timer.performClick();
        assertEquals(ModuleListActivity.class.getName(), next().getComponent().getClassName());
        assertTrue(ad.isFinishing());
    }

    @Test
    public void crossComesOnlyAfterTheTimerAndBackDoesNothing() throws Exception {
        // With timer 3, the cross has not appeared after 2 s, so the tap and back are both
        // ignored. One more second reaches 3, and the tap then closes the ad.
        config.getJSONObject("web").put("timer", 3);
        WebAds.WebLargeAd ad = large(new Intent(host, WebAds.WebLargeAd.class));
        TextView timer = ad.findViewById(R.id.timer);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNotEquals("\u2716", timer.getText().toString());
        timer.performClick();
        ad.onBackPressed();
        assertFalse(ad.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        timer.performClick();
        assertTrue(ad.isFinishing());
        // No "intent" extra was given, so closing starts nothing.
        assertNull(next());
    }

    @Test
    public void negativeTimerHidesTheCountdownAndBackLeaves() throws Exception {
        // A negative timer hides the progress view and never yields a cross: even after 10 s the
        // timer tap is ignored. Back, though, closes the ad and opens the held screen.
        config.getJSONObject("web").put("timer", -1);
        WebAds.WebLargeAd ad = large(new Intent(host, WebAds.WebLargeAd.class)
                .putExtra("intent", new Intent(host, ModuleListActivity.class)));
        assertEquals(View.GONE, ad.findViewById(R.id.progress).getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        ad.findViewById(R.id.timer).performClick();
        assertFalse(ad.isFinishing());
        ad.onBackPressed();
        assertEquals(ModuleListActivity.class.getName(), next().getComponent().getClassName());
        assertTrue(ad.isFinishing());
    }

    @Test
    public void bannersLoadTheirPagesAndHandLinksOnPerInapp() throws Exception {
        config.getJSONObject("networks").put("small", new org.json.JSONArray().put(AdManager.WEB))
                .put("medium", new org.json.JSONArray().put(AdManager.WEB));
        LinearLayout small = new LinearLayout(host);
        LinearLayout medium = new LinearLayout(host);
        AdManager.displaySmallAd(small);
        AdManager.displayMediumAd(medium);
        WebView banner = (WebView) small.getChildAt(0);
        assertEquals(config.getJSONObject("web").getString("small"), shadowOf(banner).getLastLoadedUrl());
        assertEquals(config.getJSONObject("web").getString("medium"),
                shadowOf((WebView) medium.getChildAt(0)).getLastLoadedUrl());

        String link = "https://example.com/offer";
        // True means the banner's WebView does not load the link itself. With the sample's web
        // settings, an https link opens WebViewActivity with the link as the "url" extra.
        assertTrue(banner.getWebViewClient().shouldOverrideUrlLoading(banner, link));
        Intent inApp = next();
        assertEquals(WebViewActivity.class.getName(), inApp.getComponent().getClassName());
        assertEquals(link, inApp.getStringExtra("url"));
        assertTrue(banner.getWebViewClient().shouldOverrideUrlLoading(banner, "market://details?id=x"));
        assertEquals(Intent.ACTION_VIEW, next().getAction());
        // checkActivities(true) makes a start with no matching activity throw. An unknown scheme
        // must still be consumed without that escaping.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        assertTrue(banner.getWebViewClient().shouldOverrideUrlLoading(banner, "unknown://x"));
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
        // web.inapp is read on each click, so the same banner now sends the link outside as a VIEW
        // intent.
        config.getJSONObject("web").put("inapp", false);
        assertTrue(banner.getWebViewClient().shouldOverrideUrlLoading(banner, link));
        Intent outside = next();
        assertEquals(Intent.ACTION_VIEW, outside.getAction());
        assertEquals(link, outside.getDataString());
    }
}
