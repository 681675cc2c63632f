// Stand-in for Tapdaq's STATUS: the consent value the app sets.
package com.tapdaq.sdk;

public enum STATUS {
    FALSE
}
