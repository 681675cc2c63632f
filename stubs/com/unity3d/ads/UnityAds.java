// Stand-in for Unity Ads' UnityAds: initialize does nothing and every load answers "no fill" (no ad server here).
package com.unity3d.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class UnityAds {
    public enum UnityAdsLoadError {
        NO_FILL
    }

    public enum UnityAdsShowError {
    }

    public enum UnityAdsShowCompletionState {
    }

    public static void initialize(Context context, String gameId, boolean testMode, boolean enablePerPlacementLoad) {
    }

    public static void load(String placementId, IUnityAdsLoadListener listener) {
        new Handler(Looper.getMainLooper()).post(
                () -> listener.onUnityAdsFailedToLoad(placementId, UnityAdsLoadError.NO_FILL, "no fill"));
    }

    public static void show(Activity activity, String placementId, IUnityAdsShowListener listener) {
    }
}
