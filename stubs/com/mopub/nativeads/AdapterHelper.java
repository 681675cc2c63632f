// Stand-in for MoPub's AdapterHelper: renders nothing; getAdView answers an empty View (no native ad ever loads).
package com.mopub.nativeads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public class AdapterHelper {
    public AdapterHelper(Context context, int start, int interval) {
    }

    public View getAdView(View convertView, ViewGroup parent, NativeAd nativeAd, ViewBinder viewBinder) {
        return new View(parent.getContext());
    }
}
