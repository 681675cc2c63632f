// Stand-in for Yandex Mobile Ads' Reward: never handed out, as no rewarded ad ever loads.
package com.yandex.mobile.ads.rewarded;

public class Reward {
}
