/*
 * Adapts the Yandex ad network for AdManager, reading block ids from the "yandex" object of
 * AdManager.config. Each slot picks a Yandex format by which ids are non-empty. A failed load
 * steps down to the next format and then to AdManager's fallback for that slot size, passing
 * YANDEX and the caller's fallback value. Large ads show a loading dialog when an intent is given
 * and start that intent once the ad is dismissed. Rewarded ads are spaced out by
 * AdManager.rewardedDelayCount, which is compared against "frequency"."rewarded" and reset when
 * the ad closes.
 */
package com.dordezo.ads3;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;

import android.content.Context;
import android.content.Intent;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.dordezo.ads.DialogHelper;
import com.dordezo.funnel.AdManager;
import com.yandex.metrica.YandexMetrica;
import com.yandex.metrica.YandexMetricaConfig;
import com.yandex.mobile.ads.banner.AdSize;
import com.yandex.mobile.ads.banner.BannerAdEventListener;
import com.yandex.mobile.ads.banner.BannerAdView;
import com.yandex.mobile.ads.common.AdRequest;
import com.yandex.mobile.ads.common.AdRequestError;
import com.yandex.mobile.ads.common.MobileAds;
import com.yandex.mobile.ads.interstitial.InterstitialAd;
import com.yandex.mobile.ads.interstitial.InterstitialAdEventListener;
import com.yandex.mobile.ads.nativeads.NativeAd;
import com.yandex.mobile.ads.nativeads.NativeAdLoadListener;
import com.yandex.mobile.ads.nativeads.NativeAdLoader;
import com.yandex.mobile.ads.nativeads.NativeAdRequestConfiguration;
import com.yandex.mobile.ads.nativeads.template.NativeBannerView;
import com.yandex.mobile.ads.rewarded.Reward;
import com.yandex.mobile.ads.rewarded.RewardedAd;
import com.yandex.mobile.ads.rewarded.RewardedAdEventListener;

import java.util.Objects;

import org.json.JSONObject;

public class YandexAds {
    public static final char[] today = {
            'a','m','t','r','a','p',
    };
    /**
     * Metrica is activated only when a "yandex" object exists and has a non-empty "metrica" key.
     * Any exception there is swallowed, so the ads SDK below is still initialized.
     */
    public static void initialize(Context context) {
        // isNull is true for both an absent key and a JSON null, so requireNonNull here only
        // throws if "yandex" exists but is not an object.
        if (!AdManager.config.isNull("yandex") && !Objects.requireNonNull(AdManager.config.optJSONObject("yandex")).optString("metrica").isEmpty()) {
            try {
                YandexMetricaConfig yandexMetricaConfig = YandexMetricaConfig.newConfigBuilder(Objects.requireNonNull(AdManager.config.optJSONObject("yandex")).optString("metrica")).build();
                // Initializing the AppMetrica SDK.
                YandexMetrica.activate(context.getApplicationContext(), yandexMetricaConfig);
                // Automatic tracking of user activity.
                YandexMetrica.enableActivityAutoTracking(DialogHelper.getActivity(context).getApplication());
            } catch (Exception ignored) {}
        }
        // Runs whether or not Metrica was set up; the completion callback does nothing.
        MobileAds.initialize(context, () -> {});
    }
    /**
     * The post-increment compares before it bumps, and the bump only happens when a rewarded id
     * exists, because of short-circuiting. Example: with a frequency of 2, the calls see counts 0
     * and 1 and take interstitial, then count 2 takes rewarded. A missing "yandex" or "frequency"
     * object makes requireNonNull throw.
     */
    public static void showYandexLargeAd(Context context, Intent intent, int fallback) {
        if (!Objects.requireNonNull(AdManager.config.optJSONObject("yandex")).optString("rewarded").isEmpty() && AdManager.rewardedDelayCount++ >= Objects.requireNonNull(AdManager.config.optJSONObject("frequency")).optInt("rewarded")) showYandexRewarded(context, intent, fallback);
        else if (!Objects.requireNonNull(AdManager.config.optJSONObject("yandex")).optString("interstitial").isEmpty()) showYandexInterstitial(context, intent, fallback);
        else AdManager.displayLargeAdFallback(AdManager.YANDEX, context, intent, fallback);
    }
    /**
     * A null intent means the ad is shown with no dialog and no navigation afterwards.
     */
    public static void showYandexRewarded(Context context, Intent intent, int fallback) {
        if (intent != null) DialogHelper.initDialog(context);
        RewardedAd rewardedAd = new RewardedAd(context);
        rewardedAd.setBlockId(Objects.requireNonNull(AdManager.config.optJSONObject("yandex")).optString("rewarded"));

        rewardedAd.setRewardedAdEventListener(new RewardedAdEventListener() {
            @Override
            public void onAdLoaded() {
                // Dismissing the dialog after show() keeps the loading dialog up until the ad
                // appears; it is called even when no dialog was opened.
                rewardedAd.show();
                DialogHelper.dismissDialog();
            }

            @Override
            public void onAdFailedToLoad(@NonNull AdRequestError adRequestError) {
                // Steps down to the interstitial with the same intent, which may fall further to
                // AdManager's fallback; the rewarded counter is not reset on this path.
                showYandexInterstitial(context, intent, fallback);
            }

            @Override
            public void onAdShown() {

            }

            @Override
            public void onAdDismissed() {
                // Resetting only on dismissal means the next rewarded ad waits for another full
                // frequency count.
                AdManager.rewardedDelayCount = 0;
                if (intent != null) {
                    DialogHelper.dismissDialog();
                    context.startActivity(intent);
                }
            }

            @Override
            public void onLeftApplication() {

            }

            @Override
            public void onReturnedToApplication() {

            }

            // Navigation happens on dismissal whether or not a reward was granted.
            @Override
            public void onRewarded(@NonNull Reward reward) {
            }
        });
        // Loading is asynchronous; the listener above drives the show, the navigation or the step
        // down.
        rewardedAd.loadAd(new AdRequest.Builder().build());
    }
    /**
     * Same dialog and navigation handling as the rewarded path, but a load failure goes straight
     * to AdManager's large-ad fallback.
     */
    public static void showYandexInterstitial(Context context, Intent intent, int fallback) {
        if (intent != null) DialogHelper.initDialog(context);
        InterstitialAd interstitialAd = new InterstitialAd(context);
        interstitialAd.setBlockId(Objects.requireNonNull(AdManager.config.optJSONObject("yandex")).optString("interstitial"));

        interstitialAd.setInterstitialAdEventListener(new InterstitialAdEventListener() {
            @Override
            public void onAdLoaded() {
                interstitialAd.show();
                DialogHelper.dismissDialog();
            }

            @Override
            public void onAdFailedToLoad(@NonNull AdRequestError adRequestError) {
                // Load failure hands the same intent and fallback to AdManager's large-ad fallback.
                AdManager.displayLargeAdFallback(AdManager.YANDEX,context, intent, fallback);
            }

            @Override
            public void onAdShown() {

            }

            @Override
            public void onAdDismissed() {
                // Dismissal starts the pending screen; the rewarded counter is left untouched
                // here.
                if (intent != null) {
                    DialogHelper.dismissDialog();
                    context.startActivity(intent);
                }
            }

            @Override
            public void onLeftApplication() {

            }

            @Override
            public void onReturnedToApplication() {

            }
        });

        interstitialAd.loadAd(new AdRequest.Builder().build());
    }
    /**
     * Prefers native, then a banner rectangle, else AdManager's medium fallback.
     */
    public static void showYandexMediumAd(LinearLayout adContainer, int fallback) {

        if (!Objects.requireNonNull(AdManager.config.optJSONObject("yandex")).optString("native").isEmpty()) showYandexNative(adContainer, fallback);
        else if (!Objects.requireNonNull(AdManager.config.optJSONObject("yandex")).optString("banner").isEmpty()) showYandexRectangle(adContainer, fallback);
        else AdManager.displayMediumAdFallback(AdManager.YANDEX, adContainer, fallback);

    }
    /**
     * A native load failure retries as a rectangle banner, whose own failure reaches the medium
     * fallback.
     */
    public static void showYandexNative(LinearLayout adContainer, int fallback) {
        Context context = adContainer.getContext();
        NativeAdLoader nativeAdLoader = new NativeAdLoader(context);

        nativeAdLoader.setNativeAdLoadListener(new NativeAdLoadListener() {
            @Override
            public void onAdLoaded(@NonNull NativeAd nativeAd) {
                NativeBannerView nativeBannerView = new NativeBannerView(adContainer.getContext());
                nativeBannerView.setAd(nativeAd);
                // Added without clearing the container, unlike showYandexBanner.
                adContainer.addView(nativeBannerView);
            }

            @Override
            public void onAdFailedToLoad(@NonNull AdRequestError adRequestError) {
                showYandexRectangle(adContainer, fallback);
            }
        });
        String pageId = Objects.requireNonNull(AdManager.config.optJSONObject("yandex")).optString("native");
        final NativeAdRequestConfiguration nativeAdRequestConfiguration =
                new NativeAdRequestConfiguration.Builder(pageId).setShouldLoadImagesAutomatically(true).build();
        nativeAdLoader.loadAd(nativeAdRequestConfiguration);
    }
    public static void showYandexRectangle(LinearLayout adContainer, int fallback) {

        final BannerAdView bannerAdView = new BannerAdView(adContainer.getContext());
        bannerAdView.setBlockId(Objects.requireNonNull(AdManager.config.optJSONObject("yandex")).optString("banner"));
        // Requests MATCH_PARENT by 320, taller than the 90 used for the small banner.
        bannerAdView.setAdSize(AdSize.flexibleSize(MATCH_PARENT, 320));

        bannerAdView.setBannerAdEventListener(new BannerAdEventListener() {
            @Override
            public void onAdLoaded() {
                // The view is added only after a successful load, so a failure leaves the
                // container untouched for the fallback.
                adContainer.addView(bannerAdView);
            }

            @Override
            public void onAdFailedToLoad(@NonNull AdRequestError adRequestError) {
                AdManager.displayMediumAdFallback(AdManager.YANDEX, adContainer, fallback);
            }

            @Override
            public void onLeftApplication() {

            }

            @Override
            public void onReturnedToApplication() {

            }
        });

        bannerAdView.loadAd(new AdRequest.Builder().build());

    }
    /**
     * The small slot uses only the banner format; an empty id goes straight to the small fallback.
     */
    public static void showYandexBanner(LinearLayout adContainer, int fallback) {


        if (!Objects.requireNonNull(AdManager.config.optJSONObject("yandex")).optString("banner").isEmpty()) {
            final BannerAdView adView = new BannerAdView(adContainer.getContext());
            adView.setBlockId(Objects.requireNonNull(AdManager.config.optJSONObject("yandex")).optString("banner"));
            adView.setAdSize(AdSize.flexibleSize(MATCH_PARENT,90));

            adView.setBannerAdEventListener(new BannerAdEventListener() {
                @Override
                public void onAdLoaded() {
                    // Clearing first replaces whatever the container held before with the loaded
                    // banner.
                    adContainer.removeAllViews();
                    adContainer.addView(adView);
                }

                @Override
                public void onAdFailedToLoad(@NonNull AdRequestError adRequestError) {
                    AdManager.displaySmallAdFallback(AdManager.YANDEX, adContainer, fallback);
                }

                @Override
                public void onLeftApplication() {

                }

                @Override
                public void onReturnedToApplication() {

                }
            });
            adView.loadAd(new AdRequest.Builder().build());
        } else AdManager.displaySmallAdFallback(AdManager.YANDEX, adContainer, fallback);


    }
}
