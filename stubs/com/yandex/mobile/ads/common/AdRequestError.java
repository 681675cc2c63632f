// Stand-in for Yandex Mobile Ads' AdRequestError: handed to failure callbacks on "no fill".
package com.yandex.mobile.ads.common;

public class AdRequestError {
}
