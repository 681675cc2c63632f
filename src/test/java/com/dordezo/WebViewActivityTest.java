/*
 * Tests WebViewActivity, which loads its "url" extra into a WebView. The tests cover its client's
 * link routing: Play Store links are rewritten to market links, other schemes go outside, and http
 * links stay. Back walks history before leaving, and a failed main-frame load closes the screen.
 */
package com.dordezo;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dordezo.ads.WebViewActivity;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {
    private static final String URL = "https://example.com/privacy";
    private WebViewActivity activity;
    private WebView web;

    @Before
    public void setUp() throws Exception {
        TestConfig.load();
        activity = Robolectric.buildActivity(WebViewActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class).putExtra("url", URL)).setup().get();
        web = activity.findViewById(R.id.webView);
    }

    private static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void loadsTheUrlExtra() {
        assertEquals(URL, shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void storeLinksGoToMarketOtherSchemesOutsideWebLinksStay() {
        WebViewClient client = web.getWebViewClient();
        assertTrue(client.shouldOverrideUrlLoading(web, "https://play.google.com/store/apps/details?id=com.x.y"));
        assertEquals("market://details?id=com.x.y", next().getDataString());
        assertTrue(client.shouldOverrideUrlLoading(web, "tel:123"));
        Intent outside = next();
        assertEquals(Intent.ACTION_VIEW, outside.getAction());
        assertEquals("tel:123", outside.getDataString());
        // False lets the WebView load http links itself, so nothing is started.
        assertFalse(client.shouldOverrideUrlLoading(web, "http://example.com/next"));
        assertNull(next());
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        assertTrue(client.shouldOverrideUrlLoading(web, "unknown://x"));
    }

    @Test
    public void backWalksHistoryThenLeaves() {
        // setCanGoBack fakes history. With it set, back calls goBack once and stays; without it,
        // back finishes.
        shadowOf(web).setCanGoBack(true);
        activity.onBackPressed();
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertFalse(activity.isFinishing());
        shadowOf(web).setCanGoBack(false);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pageLoadErrorClosesSubresourceErrorDoesNot() {
        // A subresource error is ignored; only a main-frame error finishes the screen.
        loadError(web, false);
        assertFalse(activity.isFinishing());
        loadError(web, true);
        assertTrue(activity.isFinishing());
    }

    /** Reports a failed load of the page itself (mainFrame) or of one of its resources. */
    static void loadError(WebView web, boolean mainFrame) {
        // Only isForMainFrame differs between the test's two calls, and the outcome above shows
        // that it decides whether the screen closes.
        shadowOf(web).getWebViewClient().onReceivedError(web, new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(URL); }
            public boolean isForMainFrame() { return mainFrame; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return null; }
        }, new WebResourceError() {
            public int getErrorCode() { return -2; }
            public CharSequence getDescription() { return "offline"; }
        });
    }
}
