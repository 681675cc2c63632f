package com.dordezo;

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
}
