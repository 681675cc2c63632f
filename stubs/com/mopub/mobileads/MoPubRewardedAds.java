// Stand-in for MoPub's MoPubRewardedAds: every load answers "no fill" to the registered listener (no ad server here); show does nothing.
package com.mopub.mobileads;

import android.os.Handler;
import android.os.Looper;

public class MoPubRewardedAds {
    private static MoPubRewardedAdListener listener;

    public static void setRewardedAdListener(MoPubRewardedAdListener rewardedAdListener) {
        listener = rewardedAdListener;
    }

    public static void loadRewardedAd(String adUnitId) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onRewardedAdLoadFailure(adUnitId, MoPubErrorCode.NO_FILL));
    }

    public static void showRewardedAd(String adUnitId) {
    }
}
