// Stand-in for Yandex Mobile Ads' NativeAdLoader: every load answers "no fill" (no ad server here).
package com.yandex.mobile.ads.nativeads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.yandex.mobile.ads.common.AdRequestError;

public class NativeAdLoader {
    private NativeAdLoadListener listener;

    public NativeAdLoader(Context context) {
    }

    public void setNativeAdLoadListener(NativeAdLoadListener listener) {
        this.listener = listener;
    }

    public void loadAd(NativeAdRequestConfiguration configuration) {
        NativeAdLoadListener l = listener;
        new Handler(Looper.getMainLooper()).post(() -> l.onAdFailedToLoad(new AdRequestError()));
    }
}
