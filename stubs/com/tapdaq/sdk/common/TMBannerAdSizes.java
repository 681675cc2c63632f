// Stand-in for Tapdaq's TMBannerAdSizes: just the banner sizes the app names.
package com.tapdaq.sdk.common;

public enum TMBannerAdSizes {
    STANDARD, MEDIUM
}
