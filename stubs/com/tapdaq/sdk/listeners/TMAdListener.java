// Stand-in for Tapdaq's TMAdListener: ad events the app overrides, each a no-op by default.
package com.tapdaq.sdk.listeners;

import com.tapdaq.sdk.adnetworks.TDMediatedNativeAd;
import com.tapdaq.sdk.common.TMAdError;

public class TMAdListener {
    public void didLoad() {
    }

    public void didLoad(TDMediatedNativeAd ad) {
    }

    public void didFailToLoad(TMAdError error) {
    }

    public void didFailToDisplay(TMAdError error) {
    }

    public void didClose() {
    }
}
