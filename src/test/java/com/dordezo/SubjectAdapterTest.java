/*
 * Robolectric tests of SubjectAdapter, which interleaves ad rows with subjects according to
 * frequency.collection in the loaded config. TestConfig.adRows lists the adapter positions of ad
 * rows, separated by spaces. Each test builds the adapter from seven plain subjects after
 * adjusting the config.
 */
package com.dordezo;

import static org.junit.Assert.assertEquals;

import com.dordezo.catalog.SubjectAdapter;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SubjectAdapterTest {
    private JSONObject config;
    /**
     * JUnit 4 makes a new instance per test, so this list holds exactly seven entries in every
     * test.
     */
    private final JSONArray seven = new JSONArray();

    @Before
    public void setUp() throws Exception {
        config = TestConfig.load();
        for (int i = 0; i < 7; i++) seven.put(new JSONObject().put("title", "s" + i));
    }

    @Test
    public void adRowBeforeEveryCollectionthSubject() throws Exception {
        // Collection 2 means an ad after every two subjects: s0 s1 AD s2 s3 AD s4 s5 AD s6. That
        // gives 10 items with ads at 2, 5 and 8.
        config.getJSONObject("frequency").put("collection", 2);
        SubjectAdapter adapter = new SubjectAdapter(seven);
        assertEquals(10, adapter.getItemCount());
        assertEquals("2 5 8", TestConfig.adRows(adapter));
    }

    @Test
    public void zeroOrNegativeCollectionTurnsAdsOff() throws Exception {
        // Zero and negative values both give no ads; the count stays at the seven subjects.
        config.getJSONObject("frequency").put("collection", 0);
        assertEquals("", TestConfig.adRows(new SubjectAdapter(seven)));
        config.getJSONObject("frequency").put("collection", -1);
        SubjectAdapter adapter = new SubjectAdapter(seven);
        assertEquals(7, adapter.getItemCount());
        assertEquals("", TestConfig.adRows(adapter));
    }

    @Test
    public void missingFrequencyDefaultsToThree() {
        // With no frequency object, the default is 3: s0 s1 s2 AD s3 s4 s5 AD s6. That gives 9
        // items with ads at 3 and 7.
        config.remove("frequency");
        SubjectAdapter adapter = new SubjectAdapter(seven);
        assertEquals(9, adapter.getItemCount());
        assertEquals("3 7", TestConfig.adRows(adapter));
    }

}
