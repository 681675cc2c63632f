// Stand-in for Yandex Mobile Ads' NativeAd: never handed out, as no native ad ever loads.
package com.yandex.mobile.ads.nativeads;

public class NativeAd {
}
