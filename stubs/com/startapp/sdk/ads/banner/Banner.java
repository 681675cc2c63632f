// Stand-in for StartApp's Banner: a plain View whose every load answers "no fill" (no ad server here).
package com.startapp.sdk.ads.banner;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class Banner extends View {
    private BannerListener listener;

    public Banner(Activity activity) {
        super(activity);
    }

    public void setBannerListener(BannerListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        BannerListener l = listener;
        new Handler(Looper.getMainLooper()).post(() -> l.onFailedToReceiveAd(this));
    }
}
