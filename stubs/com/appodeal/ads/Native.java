// Stand-in for Appodeal's Native: the native ad type and media asset settings the app names.
package com.appodeal.ads;

public class Native {
    public enum NativeAdType {
        Auto
    }

    public enum MediaAssetType {
        ALL
    }
}
