// Stand-in for Appodeal's NativeAdViewContentStream: a plain View showing nothing (no native ad ever loads).
package com.appodeal.ads.native_ad.views;

import android.content.Context;
import android.view.View;

import com.appodeal.ads.NativeAd;

public class NativeAdViewContentStream extends View {
    public NativeAdViewContentStream(Context context, NativeAd nativeAd) {
        super(context);
    }
}
