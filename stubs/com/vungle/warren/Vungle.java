// Stand-in for Vungle's Vungle: init marks the SDK initialized; every load answers "no fill" (no ad server here).
package com.vungle.warren;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.vungle.warren.error.VungleException;

public class Vungle {
    private static boolean initialized;

    /**
     * Marks initialized at once and never calls back, unlike Vungle, which reports onSuccess or
     * onError.
     */
    public static void init(String appId, Context context, InitCallback callback) {
        initialized = true;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static void loadAd(String placementId, LoadAdCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onError(placementId, new VungleException()));
    }

    public static boolean canPlayAd(String placementId) {
        return false;
    }

    public static void playAd(String placementId, AdConfig config, PlayAdCallback callback) {
    }

    public static VungleNativeAd getNativeAd(String placementId, AdConfig config, PlayAdCallback callback) {
        return null;
    }
}
