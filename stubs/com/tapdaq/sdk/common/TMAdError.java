// Stand-in for Tapdaq's TMAdError: the "no fill" error every load reports; the app never reads it.
package com.tapdaq.sdk.common;

public class TMAdError {
}
