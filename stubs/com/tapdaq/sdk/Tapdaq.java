// Stand-in for Tapdaq's Tapdaq: a singleton whose every load answers "no fill" (no ad server here); initialize does nothing, shows do nothing.
package com.tapdaq.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.tapdaq.sdk.adnetworks.TDMediatedNativeAdOptions;
import com.tapdaq.sdk.common.TMAdError;
import com.tapdaq.sdk.listeners.TMAdListener;
import com.tapdaq.sdk.listeners.TMInitListener;

public class Tapdaq {
    private static final Tapdaq INSTANCE = new Tapdaq();
    private final TapdaqConfig config = new TapdaqConfig();

    public static Tapdaq getInstance() {
        return INSTANCE;
    }

    public TapdaqConfig config() {
        return config;
    }

    /**
     * Does nothing and never calls the listener here, whereas Tapdaq sets up and then reports
     * through didInitialise or didFailToInitialise.
     */
    public void initialize(Activity activity, String appId, String clientKey, TapdaqConfig config, TMInitListener listener) {
    }

    public void loadVideo(Activity activity, String placement, TMAdListener listener) {
        noFill(listener);
    }

    public void showVideo(Activity activity, String placement, TMAdListener listener) {
    }

    public void loadRewardedVideo(Activity activity, String placement, TMAdListener listener) {
        noFill(listener);
    }

    public void showRewardedVideo(Activity activity, String placement, TMAdListener listener) {
    }

    public void loadMediatedNativeAd(Activity activity, String placement, TDMediatedNativeAdOptions options, TMAdListener listener) {
        noFill(listener);
    }

    static void noFill(TMAdListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.didFailToLoad(new TMAdError()));
    }
}
