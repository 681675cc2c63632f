/*
 * Loads and shows MoPub ads in three sizes. Every ad unit ID is read from the "mopub" object of
 * AdManager.config, and failures go back to AdManager's fallback methods tagged MOPUB. Large ads
 * choose between a rewarded ad and an interstitial using the shared counter
 * AdManager.rewardedDelayCount. When the ad closes, they dismiss the DialogHelper dialog and start
 * the caller's intent, if there is one. Medium ads try a native ad and then a 250-high rectangle;
 * small ads use a 50-high banner. Every method is static, builds a fresh ad object per call and
 * keeps no state besides that counter.
 */
package com.dordezo.catalog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.dordezo.R;
import com.dordezo.ads.DialogHelper;
import com.dordezo.funnel.AdManager;
import com.mopub.common.MoPub;
import com.mopub.common.MoPubReward;
import com.mopub.common.SdkConfiguration;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;
import com.mopub.mobileads.MoPubRewardedAdListener;
import com.mopub.mobileads.MoPubRewardedAds;
import com.mopub.mobileads.MoPubView;
import com.mopub.nativeads.AdapterHelper;
import com.mopub.nativeads.FacebookAdRenderer;
import com.mopub.nativeads.GooglePlayServicesAdRenderer;
import com.mopub.nativeads.GooglePlayServicesViewBinder;
import com.mopub.nativeads.MoPubNative;
import com.mopub.nativeads.MoPubStaticNativeAdRenderer;
import com.mopub.nativeads.NativeAd;
import com.mopub.nativeads.NativeErrorCode;
import com.mopub.nativeads.RequestParameters;
import com.mopub.nativeads.ViewBinder;

import java.util.EnumSet;
import java.util.Objects;
import java.util.Set;

public class MoPubAds {


    /**
     * Starts the SDK only when config has a non-null "mopub" entry whose "banner" string is
     * non-empty; that banner unit ID doubles as the initialization ID and the completion callback
     * does nothing. Every other method reads the "mopub" object through requireNonNull, which
     * throws NullPointerException when optJSONObject finds no object, so config must hold one
     * before they run.
     */
    public static void initialize(Context context) {
        if (!AdManager.config.isNull("mopub") && !Objects.requireNonNull(AdManager.config.optJSONObject("mopub")).optString("banner").isEmpty()) {
            String adUnitId = Objects.requireNonNull(AdManager.config.optJSONObject("mopub")).optString("banner");
            SdkConfiguration sdkConfiguration = new SdkConfiguration.Builder(adUnitId).build();
            MoPub.initializeSdk(context, sdkConfiguration, () -> {
            });
        }
    }

    /**
     * The counter is incremented only when a "rewarded" unit is configured, since && skips the
     * right side otherwise; a missing "rewarded" in the "frequency" object reads as 0 through
     * optInt, so every call then goes rewarded. Example with frequency 2: counter values 0 and 1
     * give interstitials and leave it at 2, then the third call sees 2 >= 2, shows rewarded and
     * leaves 3 until onRewardedAdClosed resets it to 0.
     */
    public static void showMoPubLargeAd(Context context, Intent intent, int fallback) {
        if (!Objects.requireNonNull(AdManager.config.optJSONObject("mopub")).optString("rewarded").isEmpty() && AdManager.rewardedDelayCount++ >= Objects.requireNonNull(AdManager.config.optJSONObject("frequency")).optInt("rewarded")) {
            showMoPubRewarded(context, intent, fallback);
        } else {
            showMoPubInterstitial(context, intent, fallback);
        }
    }

    /**
     * Builds a new interstitial for the activity DialogHelper resolves from context, loads it and
     * shows it from the load callback. A non-null intent marks a navigation: the dialog opens
     * before loading, and once the ad is dismissed the dialog is closed and the intent started; a
     * null intent only shows the ad.
     */
    public static void showMoPubInterstitial(Context context, Intent intent, int fallback) {
        if (intent != null) {
            DialogHelper.initDialog(context);
        }
        Activity activity = DialogHelper.getActivity(context);
        String adUnitId = Objects.requireNonNull(AdManager.config.optJSONObject("mopub")).optString("interstitial");
        MoPubInterstitial interstitialAd = new MoPubInterstitial(activity, adUnitId);

        interstitialAd.setInterstitialAdListener(new MoPubInterstitial.InterstitialAdListener() {

            @Override
            public void onInterstitialLoaded(MoPubInterstitial interstitial) {
                // Shows as soon as the load completes rather than keeping the ad for later.
                if (interstitialAd.isReady()) {
                    interstitialAd.show();
                }
            }

            @Override
            public void onInterstitialDismissed(MoPubInterstitial interstitial) {
                // Starting the intent only here makes the next screen open after the user closes
                // the ad, not behind it.
                if (intent != null) {
                    DialogHelper.dismissDialog();
                    context.startActivity(intent);
                }
            }

            @Override
            public void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode) {
                // The fallback receives MOPUB plus the caller's intent and fallback value
                // unchanged.
                AdManager.displayLargeAdFallback(AdManager.MOPUB, context, intent, fallback);
            }

            @Override
            public void onInterstitialShown(MoPubInterstitial interstitial) {
            }

            @Override
            public void onInterstitialClicked(MoPubInterstitial interstitial) {
            }
        });
        // The listener is set before this call so no load callback can arrive without it.
        interstitialAd.load();
    }


    /**
     * The listener goes to the static MoPubRewardedAds, so each call replaces the one from any
     * earlier call, and the context, intent and fallback captured are the newest ones. Unlike the
     * interstitial path, no dialog is opened before loading here.
     */
    public static void showMoPubRewarded(Context context, Intent intent, int fallback) {
        MoPubRewardedAds.setRewardedAdListener(new MoPubRewardedAdListener() {
            @Override
            public void onRewardedAdLoadSuccess(String adUnitId) {
                // Shows the unit re-read from config, not the callback's adUnitId argument.
                MoPubRewardedAds.showRewardedAd(Objects.requireNonNull(AdManager.config.optJSONObject("mopub")).optString("rewarded"));
            }

            @Override
            public void onRewardedAdStarted(String adUnitId) {
            }

            @Override
            public void onRewardedAdClosed(String adUnitId) {
                // The reset happens only on close, so a rewarded ad that fails to load leaves the
                // counter above the threshold and the next large ad tries rewarded again.
                AdManager.rewardedDelayCount = 0;
                if (intent != null) {
                    DialogHelper.dismissDialog();
                    context.startActivity(intent);
                }
            }

            @Override
            public void onRewardedAdCompleted(Set<String> identifiers, MoPubReward reward) {
            }

            @Override
            public void onRewardedAdLoadFailure(String adUnitId, MoPubErrorCode errorCode) {
                // Load errors fall back to an interstitial, which walks the fallback on failure.
                showMoPubInterstitial(context, intent, fallback);
            }

            @Override
            public void onRewardedAdShowError(String adUnitId, MoPubErrorCode errorCode) {
                // Show errors take the same interstitial route as load errors, so a large ad is
                // still attempted before navigation.
                showMoPubInterstitial(context, intent, fallback);
            }

            @Override
            public void onRewardedAdClicked(String adUnitId) {
            }

        });
        String adUnitId = Objects.requireNonNull(AdManager.config.optJSONObject("mopub")).optString("rewarded");
        MoPubRewardedAds.loadRewardedAd(adUnitId);
    }

    /**
     * A configured "native" unit selects the native path, otherwise the rectangle; a native
     * failure also ends in the rectangle, so the medium fallback is reached only through
     * showMoPubRectangle's failure.
     */
    public static void showMoPubMediumAd(LinearLayout adContainer, int fallback) {
        if (!Objects.requireNonNull(AdManager.config.optJSONObject("mopub")).optString("native").isEmpty()) {
            showMoPubNative(adContainer, fallback);
        } else {
            showMoPubRectangle(adContainer, fallback);
        }
    }

    /**
     * Requests a native ad for the "native" unit, rendered by one of the three renderers
     * registered below, each binding its network's assets into its own layout.
     */
    public static void showMoPubNative(LinearLayout adContainer, int fallback) {
        MoPubNative.MoPubNativeNetworkListener mListener = new MoPubNative.MoPubNativeNetworkListener() {
            @Override
            public void onNativeLoad(NativeAd nativeAd) {
                // AdapterHelper inflates the view for nativeAd with no view to recycle; it is
                // appended without clearing the container, unlike the banner paths, which call
                // removeAllViews first.
                View adView = new AdapterHelper(adContainer.getContext(), 0, 3)
                        .getAdView(null, adContainer, nativeAd, new ViewBinder.Builder(0).build());
                adContainer.addView(adView);
            }

            @Override
            public void onNativeFail(NativeErrorCode errorCode) {
                showMoPubRectangle(adContainer, fallback);
            }
        };
        String adUnitId = Objects.requireNonNull(AdManager.config.optJSONObject("mopub")).optString("native");
        MoPubNative mNativeAd = new MoPubNative(adContainer.getContext(), adUnitId, mListener);
        // The static binder below has a view ID for each of these six assets.
        EnumSet<RequestParameters.NativeAdAsset> desiredAssets = EnumSet.of(
                RequestParameters.NativeAdAsset.TITLE,
                RequestParameters.NativeAdAsset.TEXT,
                RequestParameters.NativeAdAsset.ICON_IMAGE,
                RequestParameters.NativeAdAsset.MAIN_IMAGE,
                RequestParameters.NativeAdAsset.CALL_TO_ACTION_TEXT,
                RequestParameters.NativeAdAsset.SPONSORED
        );
        RequestParameters mRequestParameters = new RequestParameters.Builder()
                .desiredAssets(desiredAssets)
                .build();

        // MoPubStaticNativeAdRenderer
        ViewBinder mViewBinder = new ViewBinder.Builder(R.layout.native_mopub)
                .titleId(R.id.native_title)
                .textId(R.id.native_text)
                .mainImageId(R.id.native_main_image)
                .iconImageId(R.id.native_icon_image)
                .callToActionId(R.id.native_cta)
                .privacyInformationIconImageId(R.id.native_privacy_information_icon_image)
                .sponsoredTextId(R.id.native_sponsored_text_view)
                .build();
        MoPubStaticNativeAdRenderer adRenderer = new MoPubStaticNativeAdRenderer(mViewBinder);
        // FacebookAdRenderer
        FacebookAdRenderer.FacebookViewBinder fbViewBinder = new FacebookAdRenderer.FacebookViewBinder.Builder(R.layout.native_mopub_facebook)
                .titleId(R.id.native_title)
                .textId(R.id.native_text)
                .mediaViewId(R.id.native_media_view)
                .adIconViewId(R.id.native_icon)
                .callToActionId(R.id.native_cta)
                .adChoicesRelativeLayoutId(R.id.native_privacy_information_icon_layout)
                .build();
        FacebookAdRenderer faceBookAdRenderer = new FacebookAdRenderer(fbViewBinder);
        // GooglePlayServicesAdRenderer
        GooglePlayServicesViewBinder admobViewBinder = new GooglePlayServicesViewBinder.Builder(R.layout.native_mopub_admob)
                .mediaLayoutId(R.id.native_media_layout)
                .iconImageId(R.id.native_icon_image)
                .titleId(R.id.native_title)
                .textId(R.id.native_text)
                .callToActionId(R.id.native_cta)
                .privacyInformationIconImageId(R.id.native_privacy_information_icon_image)
                .build();
        GooglePlayServicesAdRenderer admobAdRenderer = new GooglePlayServicesAdRenderer(admobViewBinder);

        // Set AdRender
        mNativeAd.registerAdRenderer(adRenderer);
        mNativeAd.registerAdRenderer(faceBookAdRenderer);
        mNativeAd.registerAdRenderer(admobAdRenderer);
        // The request is made last so all three renderers are registered before any ad can arrive.
        mNativeAd.makeRequest(mRequestParameters);
    }

    /**
     * Loads a 250-high banner for the "mrec" unit; on success the container is cleared first so
     * the banner replaces anything it held, including a native view or an earlier ad.
     */
    public static void showMoPubRectangle(LinearLayout adContainer, int fallback) {
        MoPubView adView = new MoPubView(adContainer.getContext());
        adView.setAdUnitId(Objects.requireNonNull(AdManager.config.optJSONObject("mopub")).optString("mrec"));
        adView.setAdSize(MoPubView.MoPubAdSize.HEIGHT_250);
        adView.setBannerAdListener(new MoPubView.BannerAdListener() {
            @Override
            public void onBannerLoaded(MoPubView banner) {
                adContainer.removeAllViews();
                adContainer.addView(banner);
            }

            @Override
            public void onBannerFailed(MoPubView banner, MoPubErrorCode errorCode) {
                // A failure passes MOPUB to the medium fallback along with the same container.
                AdManager.displayMediumAdFallback(AdManager.MOPUB, adContainer, fallback);
            }

            @Override
            public void onBannerClicked(MoPubView banner) {

            }

            @Override
            public void onBannerExpanded(MoPubView banner) {

            }

            @Override
            public void onBannerCollapsed(MoPubView banner) {

            }
        });
        adView.loadAd();
    }


    /**
     * Same flow as showMoPubRectangle but with the "banner" unit at height 50, and failure goes to
     * the small fallback instead of the medium one.
     */
    public static void showMoPubBanner(LinearLayout adContainer, int fallback) {
        MoPubView adView = new MoPubView(adContainer.getContext());
        adView.setAdUnitId(Objects.requireNonNull(AdManager.config.optJSONObject("mopub")).optString("banner"));
        adView.setAdSize(MoPubView.MoPubAdSize.HEIGHT_50);
        adView.setBannerAdListener(new MoPubView.BannerAdListener() {
            @Override
            public void onBannerLoaded(MoPubView banner) {
                // Clearing before adding keeps one banner in the container even when this method
                // runs again for it.
                adContainer.removeAllViews();
                adContainer.addView(banner);
            }

            @Override
            public void onBannerFailed(MoPubView banner, MoPubErrorCode errorCode) {
                // A failure passes MOPUB to the small fallback with the same container.
                AdManager.displaySmallAdFallback(AdManager.MOPUB, adContainer, fallback);
            }

            @Override
            public void onBannerClicked(MoPubView banner) {

            }

            @Override
            public void onBannerExpanded(MoPubView banner) {

            }

            @Override
            public void onBannerCollapsed(MoPubView banner) {

            }
        });
        adView.loadAd();
    }
}
