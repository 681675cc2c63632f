// Stand-in for Tapdaq's TDMediatedNativeAdImage: the image getters the app reads; no instance ever exists.
package com.tapdaq.sdk.adnetworks;

import android.graphics.drawable.Drawable;

public abstract class TDMediatedNativeAdImage {
    public abstract Drawable getDrawable();

    public abstract String getUrl();
}
