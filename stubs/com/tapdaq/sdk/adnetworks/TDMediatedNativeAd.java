// Stand-in for Tapdaq's TDMediatedNativeAd: the asset getters the app reads; no instance ever exists, as every load answers "no fill".
package com.tapdaq.sdk.adnetworks;

import android.content.Context;
import android.view.View;

import java.util.List;

public abstract class TDMediatedNativeAd {
    public abstract View getAdView();

    public abstract View getMediaView();

    public abstract View getAppIconView();

    public abstract View getAdChoiceView();

    public abstract String getTitle();

    public abstract String getSubtitle();

    public abstract String getBody();

    public abstract String getCaption();

    public abstract String getCallToAction();

    public abstract String getPrice();

    public abstract String getStore();

    public abstract double getStarRating();

    public abstract List<TDMediatedNativeAdImage> getImages();

    public abstract VideoController getVideoController();

    public abstract void registerView(View view);

    public abstract void trackImpression(Context context);

    public interface VideoController {
        boolean hasVideoContent();

        void play();
    }
}
