// Stand-in for MoPub's MoPubReward: an opaque reward value; never passed, as no rewarded ad ever loads.
package com.mopub.common;

public class MoPubReward {
}
