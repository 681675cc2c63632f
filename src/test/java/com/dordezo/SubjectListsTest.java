/*
 * Opens each of five subject list screens on the sample's first-steps subjects and checks their
 * rows: item count with one ad row, holder class, title text, the medium banner page, and that
 * tapping a subject passes through a large web ad holding a TunnelActivity intent. A second test
 * scrolls an empty pager.
 */
package com.dordezo;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dordezo.ads.WebAds;
import com.dordezo.ads2.MechanismActivity;
import com.dordezo.ads4.LinearSubjectActivity;
import com.dordezo.ads4.StaggeredSubjectActivity;
import com.dordezo.ads4.TunnelActivity;
import com.dordezo.catalog.SubjectPagerActivity;
import com.dordezo.funnel.SubjectListActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SubjectListsTest {
    private JSONObject config;

    @Before
    public void setUp() throws Exception {
        config = TestConfig.load();
        // All three banner sizes share the one array [99]. With this setting, the asserts below
        // expect a web banner in the ad row and a web large ad on tap.
        JSONArray web = new JSONArray("[99]");
        config.getJSONObject("networks").put("large", web).put("small", web).put("medium", web);
    }

    @Test
    public void cardsAdRowsAndTapForEachArchitecture() throws Exception {
        JSONArray subjects = TestConfig.sample().getJSONObject("b")
                .getJSONObject("Getting started").getJSONArray("First steps");
        Class<?>[] screens = {MechanismActivity.class, SubjectListActivity.class, SubjectPagerActivity.class,
                StaggeredSubjectActivity.class, LinearSubjectActivity.class};
        // Screens must stay in architecture order, since architecture n opens screens[n - 1]. The
        // setting is written before the build, so it is in place during setup.
        for (int architecture = 1; architecture <= 5; architecture++) {
            config.getJSONObject("settings").put("architecture", architecture);
            Intent intent = new Intent().setClassName("com.dordezo", screens[architecture - 1].getName())
                    .putExtra("subjects", subjects.toString());
            Activity list = Robolectric.buildActivity(screens[architecture - 1].asSubclass(Activity.class), intent)
                    .setup().get();
            RecyclerView r = list.findViewById(R.id.recycler);
            // frequency.collection 3: s0 s1 s2 ad s3
            assertEquals(5, r.getAdapter().getItemCount());
            RecyclerView.ViewHolder card = holder(r, 0);
            // Holder class names are expected to start with A for architecture 1, B for 2, and so
            // on up to E for 5.
            assertEquals("ABCDE".charAt(architecture - 1), card.getClass().getSimpleName().charAt(0));
            TextView title = card.itemView.findViewById(architecture == 2 ? R.id.guide_item_text : R.id.crd_txt);
            assertEquals("Install the app", title.getText().toString());
            ViewGroup ad = holder(r, 3).itemView.findViewById(R.id.medium_space);
            assertEquals("https://example.com/ads/medium", shadowOf((WebView) ad.getChildAt(0)).getLastLoadedUrl());
            // Row 4 holds subjects[3], pushed down one place by the ad at row 3. Its tap starts
            // the large ad, which carries the TunnelActivity intent as the "intent" extra.
            holder(r, 4).itemView.performClick();
            Intent next = shadowOf(list).getNextStartedActivity();
            assertEquals(WebAds.WebLargeAd.class.getName(), next.getComponent().getClassName());
            Intent held = next.getParcelableExtra("intent");
            assertEquals(TunnelActivity.class.getName(), held.getComponent().getClassName());
            assertEquals(subjects.getJSONObject(3).toString(), held.getStringExtra("subject"));
        }
    }

    @Test
    public void emptyPagerSurvivesAScroll() {
        SubjectPagerActivity pager = Robolectric.buildActivity(SubjectPagerActivity.class,
                new Intent().putExtra("subjects", "[]")).setup().get();
        RecyclerView r = pager.findViewById(R.id.recycler);
        r.smoothScrollBy(300, 0);
        assertEquals(RecyclerView.SCROLL_STATE_SETTLING, r.getScrollState());
    }

    /**
     * scrollToPosition only requests a layout. Measuring and laying out at a fixed 1000x2000 runs
     * that layout now, so the holder is bound; findViewHolderForAdapterPosition gives null for a
     * row that is not laid out.
     */
    private static RecyclerView.ViewHolder holder(RecyclerView r, int position) {
        r.scrollToPosition(position);
        r.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        r.layout(0, 0, 1000, 2000);
        return r.findViewHolderForAdapterPosition(position);
    }
}
