// Stand-in for Tapdaq's TMInitListener: init events the app overrides, each a no-op by default; never fired.
package com.tapdaq.sdk.listeners;

import com.tapdaq.sdk.common.TMAdError;

public class TMInitListener {
    public void didInitialise() {
    }

    public void didFailToInitialise(TMAdError error) {
    }
}
