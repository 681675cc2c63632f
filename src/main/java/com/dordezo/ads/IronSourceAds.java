/*
 * Wraps the IronSource mediation SDK for the app's ad layer. It shows interstitial and rewarded
 * full-screen ads that start a caller-supplied intent once closed, and LARGE and RECTANGLE banners
 * placed into a LinearLayout. All settings come from the shared AdManager.config JSON, under
 * "ironsrc" and "frequency". Each load or show failure hands control back to an AdManager fallback
 * method tagged AdManager.IRONSRC, passing along the caller's fallback value, so AdManager decides
 * what happens next. Within this class, initialize is the only place the SDK is initialized and
 * the banner fields are first filled, so it is expected to run before the show methods.
 */
package com.dordezo.ads;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.dordezo.funnel.AdManager;
import com.ironsource.mediationsdk.ISBannerSize;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.IronSourceBannerLayout;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.BannerListener;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;

import java.util.Objects;

public class IronSourceAds {
    /**
     * Banner views kept between calls. Each show method destroys the previous banner before
     * creating its replacement, so at most one banner of each size is held here.
     */
    private static IronSourceBannerLayout large, rectangle;

    /**
     * Starts the SDK only when config has an "ironsrc" object with a non-empty "app" key;
     * otherwise it does nothing and both banner fields stay null. Banners are created against the
     * Activity that DialogHelper.getActivity derives from the given context.
     */
    public static void initialize(Context context) {
        if (!AdManager.config.isNull("ironsrc") && !Objects.requireNonNull(AdManager.config.optJSONObject("ironsrc")).optString("app").isEmpty()) {
            IronSource.init(DialogHelper.getActivity(context), Objects.requireNonNull(AdManager.config.optJSONObject("ironsrc")).optString("app"));
            large = IronSource.createBanner(DialogHelper.getActivity(context), ISBannerSize.LARGE);
            rectangle = IronSource.createBanner(DialogHelper.getActivity(context), ISBannerSize.RECTANGLE);
        }
    }

    /**
     * Routes to the rewarded path only when ironsrc.rewarded is true. Otherwise it always shows an
     * interstitial and leaves AdManager.rewardedDelayCount untouched.
     */
    public static void showIronSrcLargeAd(Context context, Intent intent, int fallback) {
        if (Objects.requireNonNull(AdManager.config.optJSONObject("ironsrc")).optBoolean("rewarded")) {
            // The post-increment compares the old counter with frequency.rewarded and then adds
            // one. With rewarded = 2, calls that see 0 and 1 show interstitials, and the third
            // call sees 2 and goes to the rewarded path. The counter keeps rising until a rewarded
            // ad is closed and resets it.
            if (AdManager.rewardedDelayCount++ >= Objects.requireNonNull(AdManager.config.optJSONObject("frequency")).optInt("rewarded")) {
                showIronSrcRewarded(context, intent, fallback);
            } else {
                showIronSrcInterstitial(context, intent, fallback);
            }
        } else {
            showIronSrcInterstitial(context, intent, fallback);
        }
    }

    /**
     * Loads an interstitial and shows it as soon as it is ready. With a non-null intent, a dialog
     * from DialogHelper.initDialog covers the wait and the intent is started when the ad closes;
     * with a null intent the ad is shown with no dialog and no navigation.
     */
    public static void showIronSrcInterstitial(Context context, Intent intent, int fallback) {
        if (intent != null) DialogHelper.initDialog(context);
        // The listener is set on the SDK as a whole, so each call replaces the previous one, and
        // callbacks then refer to the latest call's context, intent and fallback.
        IronSource.setInterstitialListener(new InterstitialListener() {
            @Override
            public void onInterstitialAdReady() {
                IronSource.showInterstitial();
                // The waiting dialog is removed once the ad is on screen.
                DialogHelper.dismissDialog();
            }

            @Override
            public void onInterstitialAdLoadFailed(IronSourceError ironSourceError) {
                // A load failure hands the same context, intent and fallback to
                // AdManager.displayLargeAdFallback, marked as coming from IRONSRC.
                AdManager.displayLargeAdFallback(AdManager.IRONSRC, context, intent, fallback);
            }

            @Override
            public void onInterstitialAdOpened() {

            }

            @Override
            public void onInterstitialAdClosed() {
                if (intent != null) {
                    DialogHelper.dismissDialog();
                    // Navigation waits for the close callback, so the next screen opens only after
                    // the user leaves the ad.
                    context.startActivity(intent);
                }
            }

            @Override
            public void onInterstitialAdShowSucceeded() {

            }

            @Override
            public void onInterstitialAdShowFailed(IronSourceError ironSourceError) {
                AdManager.displayLargeAdFallback(AdManager.IRONSRC, context, intent, fallback);
            }

            @Override
            public void onInterstitialAdClicked() {

            }
        });
        // Loading is requested after the listener is set, so the ready or failed callback reaches
        // this call's listener.
        IronSource.loadInterstitial();
    }

    /**
     * Shows a rewarded video if the SDK reports one available; otherwise, or when showing fails,
     * it falls back to showIronSrcInterstitial with the same arguments.
     */
    public static void showIronSrcRewarded(Context context, Intent intent, int fallback) {
        if (intent != null) DialogHelper.initDialog(context);
        IronSource.setRewardedVideoListener(new RewardedVideoListener() {

            @Override
            public void onRewardedVideoAdOpened() {

            }

            @Override
            public void onRewardedVideoAdStarted() {

            }

            @Override
            public void onRewardedVideoAdEnded() {

            }

            @Override
            public void onRewardedVideoAdRewarded(Placement placement) {

            }

            @Override
            public void onRewardedVideoAdClosed() {
                // Reset on close so that the frequency count in showIronSrcLargeAd starts over
                // after each rewarded video.
                AdManager.rewardedDelayCount = 0;
                if (intent != null) {
                    DialogHelper.dismissDialog();
                    context.startActivity(intent);
                }
            }

            @Override
            public void onRewardedVideoAvailabilityChanged(boolean available) {

            }

            @Override
            public void onRewardedVideoAdShowFailed(IronSourceError ironSourceError) {
                showIronSrcInterstitial(context, intent, fallback);
            }

            @Override
            public void onRewardedVideoAdClicked(Placement placement) {

            }
        });
        // No load call is made for rewarded video here. The call relies on the availability the
        // SDK reports, and an unavailable video drops to the interstitial path.
        if (IronSource.isRewardedVideoAvailable()) {
            IronSource.showRewardedVideo();
        } else {
            showIronSrcInterstitial(context, intent, fallback);
        }
    }

    /**
     * Replaces the rectangle banner with a fresh one bound to the container's Activity and loads
     * it. On load failure AdManager.displayMediumAdFallback takes over, so this size serves the
     * medium slot.
     */
    public static void showIronSrcRectangle(final LinearLayout adContainer, int fallback) {
        IronSource.destroyBanner(rectangle);
        rectangle = IronSource.createBanner(DialogHelper.getActivity(adContainer.getContext()), ISBannerSize.RECTANGLE);
        rectangle.setBannerListener(new BannerListener() {
            @Override
            public void onBannerAdLoaded() {
                // The view is attached only after a successful load, so a failed load leaves the
                // container empty for the fallback to fill.
                adContainer.addView(rectangle);
                rectangle.setVisibility(View.VISIBLE);
            }

            @Override
            public void onBannerAdLoadFailed(IronSourceError ironSourceError) {
                AdManager.displayMediumAdFallback(AdManager.IRONSRC, adContainer, fallback);
            }

            @Override
            public void onBannerAdClicked() {

            }

            @Override
            public void onBannerAdScreenPresented() {

            }

            @Override
            public void onBannerAdScreenDismissed() {

            }

            @Override
            public void onBannerAdLeftApplication() {

            }
        });
        IronSource.loadBanner(rectangle);
    }

    /**
     * Same flow as showIronSrcRectangle but for the LARGE size. It falls back through
     * AdManager.displaySmallAdFallback, so it serves the small slot.
     */
    public static void showIronSrcBanner(final LinearLayout adContainer, int fallback) {
        IronSource.destroyBanner(large);
        large = IronSource.createBanner(DialogHelper.getActivity(adContainer.getContext()), ISBannerSize.LARGE);
        large.setBannerListener(new BannerListener() {
            @Override
            public void onBannerAdLoaded() {
                adContainer.addView(large);
                large.setVisibility(View.VISIBLE);
            }

            @Override
            public void onBannerAdLoadFailed(IronSourceError ironSourceError) {
                AdManager.displaySmallAdFallback(AdManager.IRONSRC, adContainer, fallback);
            }

            @Override
            public void onBannerAdClicked() {

            }

            @Override
            public void onBannerAdScreenPresented() {

            }

            @Override
            public void onBannerAdScreenDismissed() {

            }

            @Override
            public void onBannerAdLeftApplication() {

            }
        });
        IronSource.loadBanner(large);
    }
}
