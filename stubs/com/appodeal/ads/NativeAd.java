// Stand-in for Appodeal's NativeAd: an opaque native ad; no instance ever exists, as every load answers "no fill".
package com.appodeal.ads;

public interface NativeAd {
}
