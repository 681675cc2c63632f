// Stand-in for Yandex Mobile Ads' InterstitialAd: every load answers "no fill" (no ad server here).
package com.yandex.mobile.ads.interstitial;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.yandex.mobile.ads.common.AdRequest;
import com.yandex.mobile.ads.common.AdRequestError;

public class InterstitialAd {
    private InterstitialAdEventListener listener;

    public InterstitialAd(Context context) {
    }

    public void setBlockId(String blockId) {
    }

    public void setInterstitialAdEventListener(InterstitialAdEventListener listener) {
        this.listener = listener;
    }

    /**
     * Always fails, on the main thread, in this stub; the real SDK requests an ad.
     */
    public void loadAd(AdRequest request) {
        InterstitialAdEventListener l = listener;
        new Handler(Looper.getMainLooper()).post(() -> l.onAdFailedToLoad(new AdRequestError()));
    }

    public void show() {
    }
}
