// Stand-in for Vungle's AdConfig: setters the app calls; nothing is ever played with it.
package com.vungle.warren;

public class AdConfig {
    public enum AdSize {
        VUNGLE_MREC, BANNER
    }

    public void setAdSize(AdSize adSize) {
    }

    public void setMuted(boolean muted) {
    }
}
