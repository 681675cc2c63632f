// Stand-in for StartApp's Ad: the ad object handed to StartApp listeners.
package com.startapp.sdk.adsbase;

public class Ad {
}
