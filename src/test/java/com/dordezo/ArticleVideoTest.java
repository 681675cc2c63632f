/*
 * Tests the video section of ArticleActivity, using a one-section subject whose video is a raw mp4
 * link. WEB is the only large network, so any large ad shows up as a WebLargeAd start. Setup
 * builds the activity and idles the looper before it fetches the PlayerView, and both tests check
 * the player's current media URI.
 */
package com.dordezo;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import com.dordezo.ads.WebAds;
import com.dordezo.funnel.AdManager;
import com.dordezo.funnel.ArticleActivity;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ArticleVideoTest {
    private static final String VIDEO = "https://example.com/videos/account.mp4";
    private ActivityController<ArticleActivity> controller;
    private PlayerView view;

    @Before
    public void setUp() throws Exception {
        JSONObject config = TestConfig.load();
        // An exoplayer frequency of 1 makes every second player control show a large ad, as the
        // first test counts.
        config.getJSONObject("frequency").put("exoplayer", 1);
        // Empty small and medium lists leave only the large slot with a network.
        config.put("networks", new JSONObject().put("large", new JSONArray().put(AdManager.WEB))
                .put("small", new JSONArray()).put("medium", new JSONArray()));
        String subject = new JSONObject().put("title", "T").put("article", new JSONArray()
                .put(new JSONObject().put("paragraph", "P").put("video", VIDEO))).toString();
        controller = Robolectric.buildActivity(ArticleActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                ArticleActivity.class).putExtra("subject", subject)).setup();
        shadowOf(Looper.getMainLooper()).idle();
        view = controller.get().findViewById(R.id.video_player);
    }

    private static Uri uri(Player player) {
        // Reads the URI of the current media item and throws if no item is set.
        return player.getCurrentMediaItem().playbackProperties.uri;
    }

    @Test
    public void rawLinkPlaysAndEverySecondControlShowsALargeAd() {
        assertEquals(Uri.parse(VIDEO), uri(view.getPlayer()));
        // Nothing has started before either pause; the ad appears only after the second one.
        for (int action = 1; action <= 2; action++) {
            assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
            view.dispatchMediaKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PAUSE));
        }
        assertEquals(WebAds.WebLargeAd.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void playerIsReleasedWhenHiddenAndRebuiltWhenShown() {
        Player first = view.getPlayer();
        View window = controller.get().getWindow().getDecorView();
        // Hiding and then showing the window must release the old player and build a new one on
        // the same video URI.
        window.dispatchWindowVisibilityChanged(View.GONE);
        window.dispatchWindowVisibilityChanged(View.VISIBLE);
        assertNotSame(first, view.getPlayer());
        assertEquals(Uri.parse(VIDEO), uri(view.getPlayer()));
    }
}
