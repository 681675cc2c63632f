// Stand-in for Appodeal's Appodeal: remembers which ad types were initialized; every cache (and the banner show) answers "no fill" to the registered callbacks (no ad server here).
package com.appodeal.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class Appodeal {
    public static final int INTERSTITIAL = 1;
    public static final int BANNER = 2;
    public static final int BANNER_VIEW = 4;
    public static final int REWARDED_VIDEO = 8;
    public static final int NATIVE = 16;

    private static int initializedTypes;
    private static InterstitialCallbacks interstitialCallbacks;
    private static RewardedVideoCallbacks rewardedVideoCallbacks;
    private static BannerCallbacks bannerCallbacks;
    private static NativeCallbacks nativeCallbacks;

    public static void disableLocationPermissionCheck() {
    }

    public static void disableWriteExternalStoragePermissionCheck() {
    }

    public static void setAutoCache(int adTypes, boolean autoCache) {
    }

    public static void initialize(Activity activity, String appKey, int adTypes, boolean consent) {
        initializedTypes |= adTypes;
    }

    public static boolean isInitialized(int adType) {
        return (initializedTypes & adType) != 0;
    }

    public static void setInterstitialCallbacks(InterstitialCallbacks callbacks) {
        interstitialCallbacks = callbacks;
    }

    public static void setRewardedVideoCallbacks(RewardedVideoCallbacks callbacks) {
        rewardedVideoCallbacks = callbacks;
    }

    public static void setBannerCallbacks(BannerCallbacks callbacks) {
        bannerCallbacks = callbacks;
    }

    public static void setNativeCallbacks(NativeCallbacks callbacks) {
        nativeCallbacks = callbacks;
    }

    public static void setNativeAdType(Native.NativeAdType type) {
    }

    public static void setRequiredNativeMediaAssetType(Native.MediaAssetType type) {
    }

    /**
     * The real SDK requests an ad here. This stub posts only the failure callback of the matching
     * type, so an unset callback throws on the main looper, and other or combined types get no
     * answer.
     */
    public static void cache(Activity activity, int adType) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (adType == INTERSTITIAL) {
                interstitialCallbacks.onInterstitialFailedToLoad();
            } else if (adType == REWARDED_VIDEO) {
                rewardedVideoCallbacks.onRewardedVideoFailedToLoad();
            } else if (adType == NATIVE) {
                nativeCallbacks.onNativeFailedToLoad();
            }
        });
    }

    // Nothing is ever cached, so only the auto-cached banner reacts: its load answers "no fill".
    public static void show(Activity activity, int adType) {
        if (adType == BANNER_VIEW) {
            new Handler(Looper.getMainLooper()).post(() -> bannerCallbacks.onBannerFailedToLoad());
        }
    }

    public static View getBannerView(Activity activity) {
        return new View(activity);
    }

    /**
     * Always empty here, unlike the real SDK, which returns the native ads it has loaded.
     */
    public static List<NativeAd> getNativeAds(int count) {
        return new ArrayList<>();
    }
}
