// Stand-in for MoPub's MoPubStaticNativeAdRenderer: holds nothing and renders nothing (no native ad ever loads).
package com.mopub.nativeads;

public class MoPubStaticNativeAdRenderer {
    public MoPubStaticNativeAdRenderer(ViewBinder viewBinder) {
    }
}
