// Stand-in for Yandex Mobile Ads' NativeBannerView: a plain View; setAd shows nothing.
package com.yandex.mobile.ads.nativeads.template;

import android.content.Context;
import android.view.View;

import com.yandex.mobile.ads.nativeads.NativeAd;

public class NativeBannerView extends View {
    public NativeBannerView(Context context) {
        super(context);
    }

    public void setAd(NativeAd nativeAd) {
    }
}
