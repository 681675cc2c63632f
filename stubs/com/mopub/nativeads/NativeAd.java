// Stand-in for MoPub's NativeAd: an opaque native ad; no instance ever exists, as every load answers "no fill".
package com.mopub.nativeads;

public abstract class NativeAd {
}
