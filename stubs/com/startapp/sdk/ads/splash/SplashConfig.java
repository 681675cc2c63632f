// Stand-in for StartApp's SplashConfig: chainable setters; no splash is ever shown.
package com.startapp.sdk.ads.splash;

public class SplashConfig {
    public enum Theme {
        USER_DEFINED
    }

    public SplashConfig setTheme(Theme theme) {
        return this;
    }

    public SplashConfig setCustomScreen(int layoutId) {
        return this;
    }
}
