/*
 * Wraps three Start.io formats, a full-screen interstitial, a medium rectangle and a banner,
 * together with SDK start-up from the shared config. Each loader shows its ad, or adds it to the
 * given container, only after a successful load. The interstitial can also carry an intent that is
 * started once the user closes the ad. The fallback code is passed through unchanged to AdManager.
 */
package com.dordezo.funnel;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.dordezo.ads.DialogHelper;
import com.startapp.sdk.ads.banner.Banner;
import com.startapp.sdk.ads.banner.BannerListener;
import com.startapp.sdk.ads.banner.Mrec;
import com.startapp.sdk.adsbase.Ad;
import com.startapp.sdk.adsbase.StartAppAd;
import com.startapp.sdk.adsbase.StartAppSDK;
import com.startapp.sdk.adsbase.adlisteners.AdDisplayListener;
import com.startapp.sdk.adsbase.adlisteners.AdEventListener;

import java.util.Objects;

/**
 * Start.io wrappers. Each failure hands off to the matching AdManager fallback with STARTIO and
 * the caller's fallback.
 */
public class StartIoAds {


    public static void initialize(Context context) {
        // The SDK is initialized only when config holds a "startio" object with a non-empty "app"
        // value; otherwise this call does nothing.
        if (!AdManager.config.isNull("startio") &&
                !Objects.requireNonNull(AdManager.config.optJSONObject("startio")).optString("app").isEmpty()) {
            StartAppSDK.init(context, Objects.requireNonNull(AdManager.config.optJSONObject("startio")).optString("app"), true);
        }
    }

    public static void showStartIoInterstitial(Context context, Intent intent, int fallback) {
        // DialogHelper's dialog is shown only when there is a destination to open afterwards. A
        // null intent means the ad is shown in place with no navigation.
        if (intent != null) {
            DialogHelper.initDialog(context);
        }
        StartAppAd startAppAd = new StartAppAd(context);

        startAppAd.loadAd(new AdEventListener() {
            @Override
            public void onReceiveAd(Ad ad) {
                // The dialog is dismissed once a load succeeds, before the ad is shown; this
                // listener does not dismiss it on load failure.
                DialogHelper.dismissDialog();
                startAppAd.showAd(new AdDisplayListener() {
                    @Override
                    public void adHidden(Ad ad) {
                        // The destination starts only after the user closes the ad, so navigation
                        // waits on the interstitial.
                        if (intent != null) {
                            context.startActivity(intent);
                        }
                    }

                    @Override
                    public void adDisplayed(Ad ad) {
                    }

                    @Override
                    public void adClicked(Ad ad) {
                    }

                    @Override
                    public void adNotDisplayed(Ad ad) {
                        // A loaded ad that still fails to display takes the same path as a failed
                        // load.
                        AdManager.displayLargeAdFallback(AdManager.STARTIO, context, intent, fallback);
                    }
                });
            }

            @Override
            public void onFailedToReceiveAd(Ad ad) {
                AdManager.displayLargeAdFallback(AdManager.STARTIO, context, intent, fallback);
            }
        });
    }

    public static void showStartIoRectangle(LinearLayout adContainer, int fallback) {
        // Built with the Activity that DialogHelper.getActivity returns for the container's
        // context. The container receives the view only in onReceiveAd, so a failed load adds
        // nothing before falling back.
        Mrec mrec = new Mrec(DialogHelper.getActivity(adContainer.getContext()));
        mrec.setBannerListener(new BannerListener() {
            @Override
            public void onReceiveAd(View view) {
                adContainer.addView(mrec);

            }

            @Override
            public void onFailedToReceiveAd(View view) {
                AdManager.displayMediumAdFallback(AdManager.STARTIO, adContainer, fallback);
            }

            @Override
            public void onImpression(View view) {

            }

            @Override
            public void onClick(View view) {

            }
        });
        mrec.loadAd();
    }

    public static void showStartIoBanner(LinearLayout adContainer, int fallback) {
        // Same flow as the rectangle, with a banner and the small-size fallback.
        Banner banner = new Banner(DialogHelper.getActivity(adContainer.getContext()));
        banner.setBannerListener(new BannerListener() {
            @Override
            public void onReceiveAd(View view) {
                adContainer.addView(banner);

            }

            @Override
            public void onFailedToReceiveAd(View view) {
                AdManager.displaySmallAdFallback(AdManager.STARTIO, adContainer, fallback);
            }

            @Override
            public void onImpression(View view) {

            }

            @Override
            public void onClick(View view) {

            }
        });
        banner.loadAd();
    }

    public final static char[] tomorrow = {46,120,121,122};
}
