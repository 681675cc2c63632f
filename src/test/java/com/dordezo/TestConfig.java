package com.dordezo;

import androidx.recyclerview.widget.RecyclerView;

import com.dordezo.funnel.AdManager;

import configserver.ConfigServer;

import java.nio.file.Files;
import java.nio.file.Path;

import org.json.JSONArray;
import org.json.JSONObject;

/** Test helper: AdManager's process-wide state, reset or filled with the sample config. */
public final class TestConfig {
    private TestConfig() {}

    /** Clears what an earlier test left in AdManager's statics. */
    public static void reset() {
        AdManager.config = new JSONObject();
        AdManager.extraConfig = new JSONObject();
        AdManager.extraList = new JSONArray();
        AdManager.largeAdDelayCount = AdManager.smallAdDelayCount = AdManager.mediumAdDelayCount = 0;
        AdManager.rewardedDelayCount = AdManager.lockerDelayCount = 0;
        AdManager.lockerIntroduced = false;
    }

    /** The sample config the stand-in serves, as JSON {"a", "b", "c"}. */
    public static JSONObject sample() throws Exception {
        return new JSONObject(Files.readString(Path.of(ConfigServer.SAMPLE)));
    }

    /** Resets, then holds the sample config as LaunchActivity leaves it; returns config "a". */
    public static JSONObject load() throws Exception {
        reset();
        JSONObject json = sample();
        AdManager.config = json.getJSONObject("a");
        AdManager.extraConfig = json.getJSONObject("b");
        AdManager.extraList = json.getJSONArray("c");
        return AdManager.config;
    }

    /** Positions of an adapter's ad rows (view type 1), space-separated. */
    public static String adRows(RecyclerView.Adapter<?> adapter) {
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            if (adapter.getItemViewType(i) == 1) rows.append(rows.length() == 0 ? "" : " ").append(i);
        }
        return rows.toString();
    }
}
