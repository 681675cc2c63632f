// Stand-in for Unity Ads' BannerView: a plain View whose every load answers "no fill" (no ad server here).
package com.unity3d.services.banners;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class BannerView extends View {
    public interface IListener {
        void onBannerLoaded(BannerView bannerView);

        void onBannerClick(BannerView bannerView);

        void onBannerFailedToLoad(BannerView bannerView, BannerErrorInfo errorInfo);

        void onBannerLeftApplication(BannerView bannerView);
    }

    private IListener listener;

    public BannerView(Activity activity, String placementId, UnityBannerSize size) {
        super(activity);
    }

    public void setListener(IListener listener) {
        this.listener = listener;
    }

    /**
     * Always reports a failure here, whereas Unity Ads requests a banner for the placement.
     */
    public void load() {
        IListener l = listener;
        new Handler(Looper.getMainLooper()).post(() -> l.onBannerFailedToLoad(this, new BannerErrorInfo()));
    }
}
