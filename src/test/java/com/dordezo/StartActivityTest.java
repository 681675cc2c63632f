/*
 * Robolectric tests of the StartActivity home screen. With networks.large and networks.small
 * configured, it loads the promoted page and a small ad WebView. Start, Settings and Back go
 * through WebAds.WebLargeAd holding the real target, while rate and share start their intents
 * directly. The started intents are popped in order from the activity's shadow.
 */
package com.dordezo;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.dordezo.ads.WebAds;
import com.dordezo.ads4.CloseActivity;
import com.dordezo.catalog.ModuleListActivity;
import com.dordezo.catalog.SettingsActivity;
import com.dordezo.funnel.StartActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {
    private StartActivity home;

    @Before
    public void setUp() throws Exception {
        JSONObject networks = TestConfig.load().getJSONObject("networks");
        // Setting both lists makes the small ad WebView appear and makes the screen changes go
        // through WebLargeAd.
        networks.put("large", new JSONArray("[99]")).put("small", new JSONArray("[99]"));
    }

    @Test
    public void homeActions() {
        home = Robolectric.buildActivity(StartActivity.class).setup().get();
        // Idling runs posted work so both WebViews have loaded their URLs.
        shadowOf(getMainLooper()).idle();
        WebView promoted = home.findViewById(R.id.promoted_space);
        assertEquals("https://example.com/promoted", shadowOf(promoted).getLastLoadedUrl());
        // The small ad is the first child added to the small_space container.
        WebView small = (WebView) ((ViewGroup) home.findViewById(R.id.small_space)).getChildAt(0);
        assertEquals("https://example.com/ads/small", shadowOf(small).getLastLoadedUrl());
        home.findViewById(R.id.start).performClick();
        held(ModuleListActivity.class);
        home.findViewById(R.id.settings).performClick();
        held(SettingsActivity.class);
        home.findViewById(R.id.rate).performClick();
        Intent rate = next();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.dordezo", rate.getDataString());
        home.findViewById(R.id.share).performClick();
        Intent share = next();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        // The share text begins with the app name and a newline.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("Dordezo\n"));
        // Back does not just close the screen; it goes through the large ad to CloseActivity.
        home.onBackPressed();
        held(CloseActivity.class);
    }

    private Intent next() {
        return shadowOf(home).getNextStartedActivity();
    }

    private void held(Class<?> screen) {
        Intent ad = next();
        assertEquals(WebAds.WebLargeAd.class.getName(), ad.getComponent().getClassName());
        Intent held = ad.getParcelableExtra("intent");
        // The target screen is held in the ad intent's "intent" extra.
        assertEquals(screen.getName(), held.getComponent().getClassName());
    }
}
