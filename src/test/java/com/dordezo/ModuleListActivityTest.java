/*
 * Robolectric tests of ModuleListActivity, which lists AdManager.extraConfig keys as rows. A row
 * opens either a nested menu with that key's modules or a subject screen with its subjects array.
 * When networks.large is configured, each tap starts WebAds.WebLargeAd holding the real target
 * under "intent", which held() unwraps. Otherwise the target starts directly.
 * settings.architecture picks which subject screen class opens.
 */
package com.dordezo;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dordezo.ads.WebAds;
import com.dordezo.ads2.MechanismActivity;
import com.dordezo.ads3.SubjectActivity;
import com.dordezo.ads4.LinearSubjectActivity;
import com.dordezo.ads4.StaggeredSubjectActivity;
import com.dordezo.catalog.ModuleListActivity;
import com.dordezo.catalog.SubjectPagerActivity;
import com.dordezo.funnel.AdManager;
import com.dordezo.funnel.SubjectListActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ModuleListActivityTest {
    private JSONObject config;

    @Before
    public void setUp() throws Exception {
        config = TestConfig.load();
        // This makes taps in the first test go through WebLargeAd. The second test removes
        // networks to get direct starts.
        config.getJSONObject("networks").put("large", new JSONArray("[99]"));
    }

    @Test
    public void menuOpensNestedMenuThenSubjects() throws Exception {
        ModuleListActivity menu = Robolectric.buildActivity(ModuleListActivity.class).setup().get();
        // With content present, the empty-state view is hidden.
        assertEquals(View.GONE, menu.findViewById(R.id.noContent).getVisibility());
        assertEquals("Getting started", text(row(menu, 0)));
        // Row 2 is "Coming soon", which the second test shows starts nothing.
        assertEquals("Coming soon", text(row(menu, 2)));
        row(menu, 0).performClick();
        Intent nested = held(menu, ModuleListActivity.class);
        JSONObject modules = AdManager.extraConfig.getJSONObject("Getting started");
        // The nested menu receives that key's object serialized as the "modules" extra.
        assertEquals(modules.toString(), nested.getStringExtra("modules"));
        menu = Robolectric.buildActivity(ModuleListActivity.class, nested).setup().get();
        assertEquals(2, ((RecyclerView) menu.findViewById(R.id.recycler)).getAdapter().getItemCount());
        assertEquals("Settings", text(row(menu, 1)));
        row(menu, 0).performClick();
        Intent subjects = held(menu, SubjectListActivity.class);
        assertEquals(modules.getJSONArray("First steps").toString(), subjects.getStringExtra("subjects"));

        // An empty extraConfig yields zero rows and shows noContent. This replaces the static
        // object for whatever runs after in this test.
        AdManager.extraConfig = new JSONObject();
        menu = Robolectric.buildActivity(ModuleListActivity.class).setup().get();
        assertEquals(View.VISIBLE, menu.findViewById(R.id.noContent).getVisibility());
        assertEquals(0, ((RecyclerView) menu.findViewById(R.id.recycler)).getAdapter().getItemCount());
    }

    @Test
    public void architectureChoosesSubjectScreen() throws Exception {
        // Without networks, taps start the subject screen directly, which tapTips reads.
        config.remove("networks");
        ModuleListActivity menu = Robolectric.buildActivity(ModuleListActivity.class).setup().get();
        JSONObject settings = config.getJSONObject("settings");
        Class<?>[] screens = {SubjectActivity.class, MechanismActivity.class, SubjectListActivity.class,
                SubjectPagerActivity.class, StaggeredSubjectActivity.class, LinearSubjectActivity.class};
        // Architecture values 0 to 5 map in order to the classes in screens. For example, 3 opens
        // SubjectPagerActivity.
        for (int architecture = 0; architecture < screens.length; architecture++) {
            settings.put("architecture", architecture);
            assertEquals(screens[architecture].getName(), tapTips(menu));
        }
        // A missing architecture, and then a missing settings object, both fall back to
        // SubjectListActivity.
        settings.remove("architecture");
        assertEquals(SubjectListActivity.class.getName(), tapTips(menu));
        config.remove("settings");
        assertEquals(SubjectListActivity.class.getName(), tapTips(menu));
        row(menu, 2).performClick();
        assertNull(shadowOf(menu).getNextStartedActivity());
    }

    private static String tapTips(Activity menu) throws Exception {
        row(menu, 1).performClick();
        Intent next = shadowOf(menu).getNextStartedActivity();
        // Whatever screen opens, it receives the "Tips and tricks" array as the "subjects" extra.
        assertEquals(AdManager.extraConfig.getJSONArray("Tips and tricks").toString(), next.getStringExtra("subjects"));
        return next.getComponent().getClassName();
    }

    private static Intent held(Activity a, Class<?> screen) {
        Intent ad = shadowOf(a).getNextStartedActivity();
        assertEquals(WebAds.WebLargeAd.class.getName(), ad.getComponent().getClassName());
        Intent held = ad.getParcelableExtra("intent");
        assertEquals(screen.getName(), held.getComponent().getClassName());
        return held;
    }

    private static View row(Activity a, int position) {
        RecyclerView r = a.findViewById(R.id.recycler);
        // The RecyclerView has no size under Robolectric until measured and laid out. Without
        // this, findViewHolderForAdapterPosition returns null. 1000 by 2000 pixels is enough to
        // bind the first three rows.
        r.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        r.layout(0, 0, 1000, 2000);
        return r.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View row) {
        return ((TextView) row.findViewById(R.id.guide_item_text)).getText().toString();
    }
}
