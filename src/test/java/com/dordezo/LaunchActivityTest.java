/*
 * Robolectric tests that drive LaunchActivity against a local ConfigServer and check where it
 * sends the user. Each test serves a JSON config, builds the activity, and polls the main looper
 * until the activity finishes or shows its retry button. It then pops the next started intent from
 * the application shadow to see which screen it chose. The tests share the "prefs" preferences and
 * the static AdManager fields with the code under test. Every server is stopped in a finally block
 * so that the next test can bind the same fixed port.
 */
package com.dordezo;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import com.dordezo.ads.LaunchActivity;
import com.dordezo.ads.UpdateActivity;
import com.dordezo.ads.WebViewActivity;
import com.dordezo.catalog.StartFunnelActivity;
import com.dordezo.funnel.AdManager;
import com.dordezo.funnel.StartActivity;
import com.sun.net.httpserver.HttpServer;

import configserver.ConfigServer;

import java.nio.file.Files;
import java.nio.file.Path;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LaunchActivityTest {
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        TestConfig.reset();
        // Mode 0 is MODE_PRIVATE, and the name must match the file LaunchActivity uses, because
        // the tests read its counters and flags here.
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences("prefs", 0);
    }

    @Test
    public void fetchesConfigAndOpensFunnel() throws Exception {
        // The server must be up before launch so the first fetch succeeds instead of showing
        // retry.
        HttpServer server = ConfigServer.start(Path.of(ConfigServer.SAMPLE), ConfigServer.PORT);
        try {
            LaunchActivity activity = launch();
            assertTrue(activity.isFinishing());
            JSONObject sample = TestConfig.sample();
            // The sample's "a", "b" and "c" sections land in AdManager.config, extraConfig and
            // extraList, compared as serialized JSON strings.
            assertEquals(sample.getJSONObject("a").toString(), AdManager.config.toString());
            assertEquals(sample.getJSONObject("b").toString(), AdManager.extraConfig.toString());
            assertEquals(sample.getJSONArray("c").toString(), AdManager.extraList.toString());
            // With the unmodified sample, which has no offer or update link, routing ends at
            // StartFunnelActivity.
            assertEquals(StartFunnelActivity.class.getName(), next().getComponent().getClassName());
        } finally {
            // A delay of 0 releases the port at once, so the next server can start on
            // ConfigServer.PORT.
            server.stop(0);
        }
    }

    @Test
    public void decryptWithoutContentGivesNull() {
        // decrypt is called on a bare instance with no lifecycle; both null and empty input give
        // null rather than throwing.
        LaunchActivity activity = new LaunchActivity();
        assertNull(activity.decrypt(null));
        assertNull(activity.decrypt(""));
    }

    @Test
    public void routesOfferThenUpdateThenFinishedFunnel() throws Exception {
        // One sample object is mutated between routes, and each route call serves its current
        // state from a fresh temp file.
        JSONObject json = TestConfig.sample();
        JSONObject settings = json.getJSONObject("a").getJSONObject("settings");
        // With both links set, offer wins: WebViewActivity opens with the offer in the "url"
        // extra.
        settings.put("offer", "https://example.com/offer").put("update", "https://example.com/update");
        assertEquals("https://example.com/offer", route(json, WebViewActivity.class).getStringExtra("url"));
        // Showing the offer leaves the locker state untouched.
        assertFalse(prefs.contains("locker_finished"));
        // An empty string counts as no offer, so the same config now routes to UpdateActivity.
        settings.put("offer", "");
        route(json, UpdateActivity.class);
        settings.put("update", "");
        // With neither link and funnel_finished true, routing goes to StartActivity instead of
        // StartFunnelActivity.
        prefs.edit().putBoolean("funnel_finished", true).apply();
        route(json, StartActivity.class);
    }

    @Test
    public void countsOpensOnlyAfterLockerFinished() throws Exception {
        JSONObject json = TestConfig.sample();
        // Trace with frequency 2: the first route moves app_opened from 0 to 1 and keeps
        // locker_finished. The second moves it to 2 and clears the flag. The third leaves it at 2,
        // since opens are counted only while the flag is set.
        json.getJSONObject("a").getJSONObject("locker").put("frequency", 2);
        prefs.edit().putBoolean("locker_finished", true).apply();
        route(json, StartFunnelActivity.class);
        assertEquals(1, prefs.getInt("app_opened", 0));
        assertTrue(prefs.getBoolean("locker_finished", false));
        route(json, StartFunnelActivity.class);
        assertEquals(2, prefs.getInt("app_opened", 0));
        assertFalse(prefs.getBoolean("locker_finished", true));
        route(json, StartFunnelActivity.class);
        assertEquals(2, prefs.getInt("app_opened", 0));
        json.getJSONObject("a").getJSONObject("locker").remove("frequency");
        prefs.edit().putBoolean("locker_finished", true).apply();
        // Without a frequency, a finished locker stays finished after the launch.
        route(json, StartFunnelActivity.class);
        assertTrue(prefs.getBoolean("locker_finished", false));
    }

    @Test
    public void failureShowsRetryThatFetchesAgain() throws Exception {
        // No server is running yet, so the fetch fails and await returns once retry is visible.
        LaunchActivity activity = launch();
        View retry = activity.findViewById(R.id.retry);
        assertEquals(View.VISIBLE, retry.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.loading).getVisibility());
        assertFalse(activity.isFinishing());
        // The server starts only after the failure, so the fetch triggered by retry succeeds.
        HttpServer server = ConfigServer.start(Path.of(ConfigServer.SAMPLE), ConfigServer.PORT);
        try {
            retry.performClick();
            // Retry hides at once on click, before the new fetch completes.
            assertEquals(View.GONE, retry.getVisibility());
            await(activity);
            assertTrue(activity.isFinishing());
            assertEquals(StartFunnelActivity.class.getName(), next().getComponent().getClassName());
        } finally {
            server.stop(0);
        }
    }

    /** Serves json, launches and returns the started intent, checking its screen. */
    private Intent route(JSONObject json, Class<?> screen) throws Exception {
        // A temp file lets the mutated JSON be served. The finally block stops the server and
        // deletes the file even if the launch assertion fails.
        Path file = Files.createTempFile("config", ".json");
        Files.writeString(file, json.toString());
        HttpServer server = ConfigServer.start(file, ConfigServer.PORT);
        try {
            assertTrue(launch().isFinishing());
        } finally {
            server.stop(0);
            Files.delete(file);
        }
        // The started intent is read after the server stops; one intent is popped per route call.
        Intent next = next();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    private static LaunchActivity launch() throws Exception {
        // setup() runs create, start and resume before polling begins.
        return await(Robolectric.buildActivity(LaunchActivity.class).setup().get());
    }

    private static LaunchActivity await(LaunchActivity activity) throws Exception {
        // The fetch completes off the main thread, so this loop polls up to 200 times, 50 ms
        // apart, for about 10 seconds. Each pass idles the main looper to run posted callbacks. It
        // stops early when the activity finishes or retry shows. On timeout it returns anyway, and
        // the caller's assertions fail.
        for (int i = 0; i < 200 && !activity.isFinishing()
                && activity.findViewById(R.id.retry).getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(50);
            shadowOf(getMainLooper()).idle();
        }
        return activity;
    }

    private static Intent next() {
        // Each call removes one intent from the started queue, so repeated calls see successive
        // starts, and null once the queue is empty.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
