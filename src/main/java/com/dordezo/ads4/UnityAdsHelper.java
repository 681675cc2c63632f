/*
 * Unity Ads version of the ad slots. initialize starts the SDK only when config holds a non-empty
 * "unity" app ID. Large ads use the same rewardedDelayCount rule as the Facebook helper to pick
 * the "rewardedVideo" or "video" placement, showing each right after it loads. A rewarded load or
 * show failure steps down to the interstitial, and an interstitial failure goes to
 * displayLargeAdFallback tagged UNITY. Banner and rectangle both load a 320x50 "banner" placement
 * and differ only in which AdManager fallback they call. No installer check is made on this path.
 */
package com.dordezo.ads4;

import android.content.Context;
import android.content.Intent;
import android.widget.LinearLayout;

import com.dordezo.ads.DialogHelper;
import com.dordezo.funnel.AdManager;
import com.unity3d.ads.IUnityAdsLoadListener;
import com.unity3d.ads.IUnityAdsShowListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.services.banners.BannerErrorInfo;
import com.unity3d.services.banners.BannerView;
import com.unity3d.services.banners.UnityBannerSize;

import java.util.Objects;

public class UnityAdsHelper {

    public static void initialize(Context context) {
        //Initialize Unity Ads
        if (!AdManager.config.isNull("unity") && !Objects.requireNonNull(AdManager.config.optJSONObject("unity")).optString("app").isEmpty()) {
            UnityAds.initialize(context, Objects.requireNonNull(AdManager.config.optJSONObject("unity")).optString("app"), false, true);
        }
    }

    public static void showUnityLargeAd(Context context, Intent intent, int fallback) {
        //Mostrar anuncio recompensado si existe
        if (Objects.requireNonNull(AdManager.config.optJSONObject("unity")).optBoolean("rewarded") && AdManager.rewardedDelayCount++ >= Objects.requireNonNull(AdManager.config.optJSONObject("frequency")).optInt("rewarded")) {
            showUnityRewarded(context, intent, fallback);
        } else {
            showUnityInterstitial(context, intent, fallback);
        }
    }

    public static void showUnityInterstitial(Context context, Intent intent, int fallback) {
        //Si se esta pasando un intent mostrar dialogo mientras carga el anuncio
        if (intent != null) {
            DialogHelper.initDialog(context);
        }

        // The dialog and intent contract matches the Facebook interstitial. The intent is launched
        // only from the show-complete callback.
        UnityAds.load("video", new IUnityAdsLoadListener() {
            @Override
            public void onUnityAdsAdLoaded(String s) {
                // Showing needs an Activity, which comes from DialogHelper.getActivity(context).
                UnityAds.show(DialogHelper.getActivity(context), "video", new IUnityAdsShowListener() {
                    @Override
                    public void onUnityAdsShowFailure(String s, UnityAds.UnityAdsShowError unityAdsShowError, String s1) {
                        // The same intent and fallback go to AdManager, so the launch can still
                        // happen from another network's ad.
                        AdManager.displayLargeAdFallback(AdManager.UNITY, context, intent, fallback);
                    }

                    @Override
                    public void onUnityAdsShowStart(String s) {
                    }

                    @Override
                    public void onUnityAdsShowClick(String s) {
                    }

                    @Override
                    public void onUnityAdsShowComplete(String s, UnityAds.UnityAdsShowCompletionState unityAdsShowCompletionState) {
                        //Si el intent existe entonces cerrar dialogo de carga y tabajar el intent
                        if (intent != null) {
                            DialogHelper.dismissDialog();
                            // Runs for any completion state, so a skipped video launches the
                            // intent the same way as a finished one.
                            context.startActivity(intent);
                        }
                    }
                });
            }

            @Override
            public void onUnityAdsFailedToLoad(String s, UnityAds.UnityAdsLoadError unityAdsLoadError, String s1) {
                //If does not load fallback to other ad
                AdManager.displayLargeAdFallback(AdManager.UNITY, context, intent, fallback);
            }
        });

    }

    public static void showUnityRewarded(Context context, Intent intent, int fallback) {
        //Si se esta pasando un intent mostrar dialogo mientras carga el anuncio
        if (intent != null) {
            DialogHelper.initDialog(context);
        }

        UnityAds.load("rewardedVideo", new IUnityAdsLoadListener() {
            @Override
            public void onUnityAdsAdLoaded(String s) {
                UnityAds.show(DialogHelper.getActivity(context), "rewardedVideo", new IUnityAdsShowListener() {
                    @Override
                    public void onUnityAdsShowFailure(String s, UnityAds.UnityAdsShowError unityAdsShowError, String s1) {
                        // A rewarded show failure retries with the interstitial, which opens the
                        // loading dialog again when an intent is present.
                        UnityAdsHelper.showUnityInterstitial(context, intent, fallback);
                    }

                    @Override
                    public void onUnityAdsShowStart(String s) {

                    }

                    @Override
                    public void onUnityAdsShowClick(String s) {

                    }

                    @Override
                    public void onUnityAdsShowComplete(String s, UnityAds.UnityAdsShowCompletionState unityAdsShowCompletionState) {
                        // Reset on every completion state, including a skip. A load or show
                        // failure leaves the counter high, so the next large-ad call tries
                        // rewarded again.
                        AdManager.rewardedDelayCount = 0;
                        //Si el intent existe entonces cerrar dialogo de carga y tabajar el intent
                        if (intent != null) {
                            DialogHelper.dismissDialog();
                            context.startActivity(intent);
                        }
                    }
                });
            }

            @Override
            public void onUnityAdsFailedToLoad(String s, UnityAds.UnityAdsLoadError unityAdsLoadError, String s1) {
                //If does not load fallback to other ad
                showUnityInterstitial(context, intent, fallback);
            }
        });

    }

    public static void showUnityBanner(LinearLayout container, int fallback) {
        // The banner is added to the container only after it loads, so a failure leaves the
        // container empty for the small-ad fallback.
        BannerView banner = new BannerView(DialogHelper.getActivity(container.getContext()), "banner", new UnityBannerSize(320, 50));
        banner.setListener(new BannerView.IListener() {
            @Override
            public void onBannerLoaded(BannerView bannerView) {
                container.addView(banner);
            }

            @Override
            public void onBannerClick(BannerView bannerView) {

            }

            @Override
            public void onBannerFailedToLoad(BannerView bannerView, BannerErrorInfo bannerErrorInfo) {
                AdManager.displaySmallAdFallback(AdManager.UNITY, container, fallback);
            }

            @Override
            public void onBannerLeftApplication(BannerView bannerView) {

            }
        });
        banner.load();
    }

    public static void showUnityRectangle(LinearLayout container, int fallback) {
        // Uses the same 320x50 banner placement as showUnityBanner; only the failure path differs,
        // going to the medium-ad fallback.
        BannerView banner = new BannerView(DialogHelper.getActivity(container.getContext()), "banner", new UnityBannerSize(320, 50));
        banner.setListener(new BannerView.IListener() {
            @Override
            public void onBannerLoaded(BannerView bannerView) {
                container.addView(banner);
            }

            @Override
            public void onBannerClick(BannerView bannerView) {

            }

            @Override
            public void onBannerFailedToLoad(BannerView bannerView, BannerErrorInfo bannerErrorInfo) {
                AdManager.displayMediumAdFallback(AdManager.UNITY, container, fallback);
            }

            @Override
            public void onBannerLeftApplication(BannerView bannerView) {

            }
        });
        banner.load();
    }
}
