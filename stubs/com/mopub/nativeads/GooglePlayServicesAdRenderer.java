// Stand-in for MoPub's GooglePlayServicesAdRenderer: holds nothing and renders nothing (no native ad ever loads).
package com.mopub.nativeads;

public class GooglePlayServicesAdRenderer {
    public GooglePlayServicesAdRenderer(GooglePlayServicesViewBinder viewBinder) {
    }
}
