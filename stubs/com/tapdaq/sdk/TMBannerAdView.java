// Stand-in for Tapdaq's TMBannerAdView: a plain View; every load answers "no fill" (no ad server here).
package com.tapdaq.sdk;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.tapdaq.sdk.common.TMBannerAdSizes;
import com.tapdaq.sdk.listeners.TMAdListener;

public class TMBannerAdView extends View {
    public TMBannerAdView(Context context) {
        super(context);
    }

    public void load(Activity activity, String placement, TMBannerAdSizes size, TMAdListener listener) {
        Tapdaq.noFill(listener);
    }
}
