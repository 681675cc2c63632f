/*
 * Robolectric tests of the promoted WebView on CloseActivity. It loads settings.promoted or hides
 * itself when that is empty. Its WebViewClient sends Play store links to the market scheme, other
 * web links to the in-app WebViewActivity and other schemes to an outside intent. It hides the
 * view on a load error.
 */
package com.dordezo;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dordezo.ads.WebViewActivity;
import com.dordezo.ads4.CloseActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PromotedTest {
    private JSONObject settings;

    @Before
    public void setUp() throws Exception {
        JSONObject config = TestConfig.load();
        config.remove("networks");
        settings = config.getJSONObject("settings");
    }

    private static WebView promoted() {
        return Robolectric.buildActivity(CloseActivity.class).setup().get().findViewById(R.id.promoted_space);
    }

    private static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void closeScreenLoadsThePromotedPage() throws Exception {
        WebView view = promoted();
        assertEquals(View.VISIBLE, view.getVisibility());
        // The loaded URL is exactly the configured promoted link.
        assertEquals(settings.getString("promoted"), shadowOf(view).getLastLoadedUrl());
    }

    @Test
    public void hiddenWithoutPromoted() throws Exception {
        // An empty link hides the view and loads nothing.
        settings.put("promoted", "");
        WebView view = promoted();
        assertEquals(View.GONE, view.getVisibility());
        assertNull(shadowOf(view).getLastLoadedUrl());
    }

    @Test
    public void linksGoToMarketInAppOrOutsideAndErrorHides() {
        WebView view = promoted();
        WebViewClient client = view.getWebViewClient();
        assertTrue(client.shouldOverrideUrlLoading(view, "https://play.google.com/store/apps/details?id=com.x.y"));
        assertEquals("market://details?id=com.x.y", next().getDataString());
        // Other web links stay in the app: WebViewActivity gets the link as its "url" extra.
        assertTrue(client.shouldOverrideUrlLoading(view, "https://example.com/deal"));
        Intent inApp = next();
        assertEquals(WebViewActivity.class.getName(), inApp.getComponent().getClassName());
        assertEquals("https://example.com/deal", inApp.getStringExtra("url"));
        // Non-web schemes such as mailto leave the app with the URL as the intent data.
        assertTrue(client.shouldOverrideUrlLoading(view, "mailto:a@b.c"));
        assertEquals("mailto:a@b.c", next().getDataString());
        // Unresolvable intents now throw, yet the unknown scheme still returns true, so the client
        // handles the failure itself.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        assertTrue(client.shouldOverrideUrlLoading(view, "unknown://x"));
        // A load error (code -2 here) hides the promoted view.
        client.onReceivedError(view, -2, "no host", "https://example.com/promoted");
        assertEquals(View.GONE, view.getVisibility());
    }
}
