// Stand-in for Yandex Mobile Ads' RewardedAd: every load answers "no fill" (no ad server here).
package com.yandex.mobile.ads.rewarded;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.yandex.mobile.ads.common.AdRequest;
import com.yandex.mobile.ads.common.AdRequestError;

public class RewardedAd {
    private RewardedAdEventListener listener;

    public RewardedAd(Context context) {
    }

    public void setBlockId(String blockId) {
    }

    public void setRewardedAdEventListener(RewardedAdEventListener listener) {
        this.listener = listener;
    }

    /**
     * Always fails, on the main thread, in this stub; the real SDK requests an ad.
     */
    public void loadAd(AdRequest request) {
        RewardedAdEventListener l = listener;
        new Handler(Looper.getMainLooper()).post(() -> l.onAdFailedToLoad(new AdRequestError()));
    }

    public void show() {
    }
}
