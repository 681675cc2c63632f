/*
 * Robolectric tests of the subject walk-through. SubjectActivity shows the first subject of its
 * "subjects" array. Next starts another SubjectActivity with that subject removed, and after the
 * last subject it starts CompletionActivity. CompletionActivity's next returns to StartActivity.
 * The static removeJsonObjectAtJsonArrayIndex helper that drops the shown subject is also tested
 * directly, including its out-of-range cases.
 */
package com.dordezo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dordezo.ads3.CompletionActivity;
import com.dordezo.ads3.SubjectActivity;
import com.dordezo.funnel.StartActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SubjectActivityTest {

    @Before
    public void setUp() throws Exception {
        JSONObject config = TestConfig.load();
        // Without a locker section, and with delay.large at 1000, the Next taps below start the
        // following screen directly.
        config.remove("locker");
        config.getJSONObject("delay").put("large", 1000);
    }

    @Test
    public void nextDropsTheShownSubjectThenCompletes() throws Exception {
        JSONArray steps = TestConfig.sample().getJSONObject("b").getJSONObject("Getting started").getJSONArray("First steps");
        // Steps 0 and 2 are taken, so the titles run "Install the app" and then "Find your way".
        JSONArray subjects = new JSONArray().put(steps.get(0)).put(steps.get(2));
        SubjectActivity first = Robolectric.buildActivity(SubjectActivity.class,
                new Intent().putExtra("subjects", subjects.toString())).setup().get();
        assertEquals("Install the app", ((TextView) first.findViewById(R.id.subject_title)).getText().toString());
        // The first subject's article builds two child views.
        assertEquals(2, ((LinearLayout) first.findViewById(R.id.subject_article)).getChildCount());

        first.findViewById(R.id.subject_next).performClick();
        Intent next = nextStarted();
        assertEquals(SubjectActivity.class.getName(), next.getComponent().getClassName());
        JSONArray rest = new JSONArray(next.getStringExtra("subjects"));
        // Two subjects minus the shown one leaves one.
        assertEquals(1, rest.length());
        assertEquals("Find your way", rest.getJSONObject(0).getString("title"));

        SubjectActivity last = Robolectric.buildActivity(SubjectActivity.class, next).setup().get();
        assertEquals("Find your way", ((TextView) last.findViewById(R.id.subject_title)).getText().toString());
        // With no subjects left, Next goes to completion instead of another SubjectActivity.
        last.findViewById(R.id.subject_next).performClick();
        Intent done = nextStarted();
        assertEquals(CompletionActivity.class.getName(), done.getComponent().getClassName());

        CompletionActivity completion = Robolectric.buildActivity(CompletionActivity.class, done).setup().get();
        completion.findViewById(R.id.next).performClick();
        assertEquals(StartActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void removeDropsOnlyTheGivenIndex() throws Exception {
        // Removing index 1 from a, b, c leaves a, c in order.
        JSONArray out = SubjectActivity.removeJsonObjectAtJsonArrayIndex(new JSONArray("[\"a\",\"b\",\"c\"]"), 1);
        assertEquals("[\"a\",\"c\"]", out.toString());
    }

    @Test
    public void removeOutOfRangeReturnsTheSameArray() throws Exception {
        JSONArray in = new JSONArray("[\"a\",\"b\"]");
        // Index -1 and index 2, equal to the length, both return the very same array unchanged.
        assertSame(in, SubjectActivity.removeJsonObjectAtJsonArrayIndex(in, -1));
        assertSame(in, SubjectActivity.removeJsonObjectAtJsonArrayIndex(in, 2));
        assertEquals(2, in.length());
    }

    private static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
