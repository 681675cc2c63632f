/*
 * Loads Audience Network ads into three slots, using placement IDs from the "facebook" object of
 * the shared AdManager.config. Large ads are full-screen and may come before an activity launch;
 * medium and small ads are added to a LinearLayout. Each slot's entry point first checks
 * DialogHelper.isInstallerLegit and, if that fails, passes the request straight to the matching
 * AdManager fallback, tagged FACEBOOK with the caller's fallback value. Within a slot, the richer
 * format is tried first and a load error steps down: rewarded to interstitial to
 * displayLargeAdFallback, native to rectangle to displayMediumAdFallback, and native banner to
 * 50-high banner to displaySmallAdFallback. AdManager.rewardedDelayCount is shared with the Unity
 * helper: large-ad selection increments it and a closed rewarded video resets it.
 */
package com.dordezo.ads4;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.dordezo.ads.DialogHelper;
import com.dordezo.funnel.AdManager;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeAdView;
import com.facebook.ads.NativeBannerAd;
import com.facebook.ads.NativeBannerAdView;
import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.RewardedVideoAdListener;

import java.util.Objects;

import org.json.JSONObject;

public class FacebookAds {

    public static final char[] yesterday = new char[]{'h', 't', 't', 'p', 's', ':', '/', '/'};

        /**
         * Picks rewarded or interstitial. Because of the short-circuit &&, the counter is
         * post-incremented only when a rewarded ID is configured, and only then is "frequency"
         * read. With frequency rewarded=2 and the counter at 0, the first call compares 0>=2 and
         * the second 1>=2, so both show an interstitial; the third compares 2>=2 and shows a
         * rewarded video. A missing or zero frequency makes optInt return 0, so every call
         * qualifies. A missing "facebook" or "frequency" object throws NullPointerException from
         * requireNonNull.
         */
        public static void showFacebookLargeAd(Context context, Intent intent, int fallback) {
        //Si el instalador es legítimo obtenemos los anuncios
        if (DialogHelper.isInstallerLegit(context)) {
            //Mostrar anuncio recompensado si existe
            if (!Objects.requireNonNull(AdManager.config.optJSONObject("facebook")).optString("rewarded").isEmpty() && AdManager.rewardedDelayCount++ >= Objects.requireNonNull(AdManager.config.optJSONObject("frequency")).optInt("rewarded")) {
                showFacebookRewarded(context, intent, fallback);
            } else {
                //Sino mostrar inersticial
                showFacebookInterstitial(context, intent, fallback);
            }
        } else {
            // No Facebook request is made at all in this branch; the whole large-ad request,
            // intent included, goes to AdManager.
            AdManager.displayLargeAdFallback(AdManager.FACEBOOK, context, intent, fallback);
        }
    }

    /**
     * The loading dialog is opened only when there is an intent to launch, because the dismissal
     * callback closes the dialog only in that case.
     */
    public static void showFacebookInterstitial(Context context, Intent intent, int fallback) {
        //Si se esta pasando un intent mostrar dialogo mientras carga el anuncio
        if (intent != null) {
            DialogHelper.initDialog(context);
        }

        //Inicializar anuncio
        InterstitialAd interstitialAd = new InterstitialAd(context, Objects.requireNonNull(AdManager.config.optJSONObject("facebook")).optString("interstitial"));
        //Cargar anuncio
        interstitialAd.loadAd(
                interstitialAd.buildLoadAdConfig()
                        .withAdListener(new InterstitialAdListener() {
                            @Override
                            public void onInterstitialDismissed(Ad ad) {
                                // The listener captures the local ad so it can release it. Nothing
                                // else keeps a reference once this method returns.
                                interstitialAd.destroy();
                                //Si el intent existe entonces cerrar dialogo de carga y tabajar el intent
                                if (intent != null) {
                                    // The dialog is closed before the launch so it does not stay
                                    // over the next screen. With a null intent the caller simply
                                    // remains where it was.
                                    DialogHelper.dismissDialog();
                                    context.startActivity(intent);
                                }
                            }

                            @Override
                            public void onError(Ad ad, AdError adError) {
                                // The failed ad is released before the chain moves on. The same
                                // intent and fallback travel with it, so the launch can still
                                // happen from whichever ad AdManager shows next.
                                interstitialAd.destroy();
                                //Si hay problemas cargar otro tipo de anuncio
                                AdManager.displayLargeAdFallback(AdManager.FACEBOOK, context, intent, fallback);
                            }

                            @Override
                            public void onAdLoaded(Ad ad) {
                                //Cuando este listo mostrar
                                if (interstitialAd.isAdLoaded()) {
                                    interstitialAd.show();
                                }
                            }

                            @Override
                            public void onAdClicked(Ad ad) {
                                // Ad clicked callback
                            }

                            @Override
                            public void onLoggingImpression(Ad ad) {
                                // Ad impression logged callback
                            }

                            @Override
                            public void onInterstitialDisplayed(Ad ad) {
                                // Interstitial displayed callback
                            }
                        })
                        .build());
    }

    /**
     * Follows the same dialog and intent contract as the interstitial. A load error steps down to
     * showFacebookInterstitial rather than straight to AdManager, so a failed rewarded video still
     * ends in an interstitial or, past that, the large-ad fallback.
     */
    public static void showFacebookRewarded(Context context, Intent intent, int fallback) {
        //Si se esta pasando un intent mostrar dialogo mientras carga el anuncio
        if (intent != null) {
            DialogHelper.initDialog(context);
        }
        //Inicializar anuncio
        RewardedVideoAd rewardedVideoAd = new RewardedVideoAd(context, Objects.requireNonNull(AdManager.config.optJSONObject("facebook")).optString("rewarded"));
        //Cargar anuncio
        rewardedVideoAd.loadAd(
                rewardedVideoAd.buildLoadAdConfig()
                        .withAdListener(new RewardedVideoAdListener() {
                            @Override
                            public void onRewardedVideoClosed() {
                                // The counter is reset only here, after a rewarded video closes.
                                // If rewarded loading fails, the counter stays at or above the
                                // frequency, so the next large-ad call tries rewarded again; with
                                // frequency 2 and the counter at 3, that call compares 3>=2.
                                rewardedVideoAd.destroy();
                                //Resetear contador
                                AdManager.rewardedDelayCount = 0;

                                //Si el intent existe entonces cerrar dialogo de carga y tabajar el intent
                                if (intent != null) {
                                    DialogHelper.dismissDialog();
                                    context.startActivity(intent);
                                }
                            }

                            @Override
                            public void onError(Ad ad, AdError adError) {
                                // Releases the failed video before the step-down. When an intent
                                // is present, the interstitial then opens the loading dialog
                                // again.
                                rewardedVideoAd.destroy();
                                //Si hay problemas cargar otro tipo de anuncio
                                FacebookAds.showFacebookInterstitial(context, intent, fallback);
                            }

                            @Override
                            public void onAdLoaded(Ad ad) {
                                //Cuando este listo mostrar
                                if (rewardedVideoAd.isAdLoaded()) {
                                    rewardedVideoAd.show();
                                }
                            }

                            @Override
                            public void onAdClicked(Ad ad) {
                                // Ad clicked callback
                            }

                            @Override
                            public void onLoggingImpression(Ad ad) {
                                // Ad impression logged callback
                            }

                            @Override
                            public void onRewardedVideoCompleted() {
                            }
                        })
                        .build());
    }

    /**
     * A non-empty "native" ID chooses the native format; an empty or missing one goes straight to
     * the "mrec" rectangle.
     */
    public static void showFacebookMediumAd(LinearLayout container, int fallback) {
        //Si el instalador es legítimo obtenemos los anuncios
        if (DialogHelper.isInstallerLegit(container.getContext())) {
            //Verificar si existe nativo
            if (!Objects.requireNonNull(AdManager.config.optJSONObject("facebook")).optString("native").isEmpty()) {
                showFacebookNative(container, fallback);
            } else {
                showFacebookRectangle(container, fallback);
            }
        } else {
            AdManager.displayMediumAdFallback(AdManager.FACEBOOK, container, fallback);
        }
    }

    public static void showFacebookNative(LinearLayout container, int fallback) {
        // On success the rendered native view is appended to the container. On error the rectangle
        // is tried next with the same container and fallback.
        NativeAd nativeAd = new NativeAd(container.getContext(), Objects.requireNonNull(AdManager.config.optJSONObject("facebook")).optString("native"));
        // Load an ad
        nativeAd.loadAd(nativeAd.buildLoadAdConfig().withAdListener(new NativeAdListener() {
            @Override
            public void onError(final Ad ad, AdError error) {
                // Ad error callback
                FacebookAds.showFacebookRectangle(container, fallback);
            }

            @Override
            public void onAdLoaded(final Ad ad) {
                //Display native ad
                View adView = NativeAdView.render(container.getContext(), nativeAd);
                // The height is 800 in raw pixels, not dp, so the on-screen size varies with
                // display density. addView appends to whatever the container already holds.
                container.addView(adView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 800));
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
            }

            @Override
            public void onMediaDownloaded(Ad ad) {
                // Native ad finished downloading all assets
            }
        }).build());
    }

    public static void showFacebookRectangle(LinearLayout container, int fallback) {
        // The view is added only once loaded, so a failed rectangle leaves the container untouched
        // before AdManager's medium fallback fills it.
        AdView adView = new AdView(container.getContext(), Objects.requireNonNull(AdManager.config.optJSONObject("facebook")).optString("mrec"), AdSize.RECTANGLE_HEIGHT_250);
        // Request an ad
        adView.loadAd(adView.buildLoadAdConfig().withAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                AdManager.displayMediumAdFallback(AdManager.FACEBOOK, container, fallback);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                //Add banner view
                container.addView(adView);
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
            }
        }).build());
    }

    /**
     * Mirrors the medium slot: a non-empty "nativebanner" ID is tried first and the plain "banner"
     * placement is used otherwise.
     */
    public static void showFacebookSmallAd(LinearLayout container, int fallback) {
        //Si el instalador es legítimo obtenemos los anuncios
        if (DialogHelper.isInstallerLegit(container.getContext())) {
            //Si hay anuncio nativo banner mostrarlo
            if (!Objects.requireNonNull(AdManager.config.optJSONObject("facebook")).optString("nativebanner").isEmpty()) {
                showFacebookNativeBanner(container, fallback);
            } else {
                showFacebookSmallBanner(container, fallback);
            }
        } else {
            //Sino el banner que sea
            AdManager.displaySmallAdFallback(AdManager.FACEBOOK, container, fallback);
        }
    }

    public static void showFacebookNativeBanner(LinearLayout container, int fallback) {
        // The native banner is rendered at the SDK's HEIGHT_100 template. A load error falls back
        // to the 50-high banner below.
        NativeBannerAd nativeBannerAd = new NativeBannerAd(container.getContext(), Objects.requireNonNull(AdManager.config.optJSONObject("facebook")).optString("nativebanner"));
        // Load an ad
        nativeBannerAd.loadAd(nativeBannerAd.buildLoadAdConfig().withAdListener(new NativeAdListener() {
            @Override
            public void onError(final Ad ad, AdError error) {
                // Ad error callback
                FacebookAds.showFacebookSmallBanner(container, fallback);
            }

            @Override
            public void onAdLoaded(final Ad ad) {
                //Display native ad
                View adView = NativeBannerAdView.render(container.getContext(), nativeBannerAd, NativeBannerAdView.Type.HEIGHT_100);
                container.addView(adView);
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }

            @Override
            public void onMediaDownloaded(Ad ad) {
                // Native ad finished downloading all assets
            }
        }).build());
    }

    public static void showFacebookSmallBanner(LinearLayout container, int fallback) {
        // This is the last Facebook step in the small slot; a load error leaves it to AdManager
        // with the FACEBOOK tag.
        AdView adView = new AdView(container.getContext(), Objects.requireNonNull(AdManager.config.optJSONObject("facebook")).optString("banner"), AdSize.BANNER_HEIGHT_50);

        adView.loadAd(adView.buildLoadAdConfig().withAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                AdManager.displaySmallAdFallback(AdManager.FACEBOOK, container, fallback);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                container.addView(adView);
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        }).build());
    }

    public static void initialize(Context context) {
        // Starts the Audience Network SDK with the given context; the load methods above rely on
        // it having been started.
        AudienceNetworkAds.initialize(context);
    }
}
