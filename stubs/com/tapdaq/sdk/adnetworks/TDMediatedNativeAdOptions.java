// Stand-in for Tapdaq's TDMediatedNativeAdOptions: empty native request options.
package com.tapdaq.sdk.adnetworks;

public class TDMediatedNativeAdOptions {
}
