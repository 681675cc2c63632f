/*
 * Shows Vungle interstitial, medium rectangle and banner ads, with placement ids read from the
 * "vungle" config object. Each show method checks Vungle.isInitialized(), loads its placement, and
 * on any failure hands over to AdManager's matching fallback with AdManager.VUNGLE and the
 * caller's fallback value. initialize must have succeeded first; otherwise every show call goes
 * straight to the fallback. The static fields hold the single banner and native view, which move
 * to the newest container, and the container they leave gets a fallback ad.
 */
package com.dordezo.ads;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dordezo.funnel.AdManager;

import com.vungle.warren.AdConfig;
import com.vungle.warren.Banners;
import com.vungle.warren.InitCallback;
import com.vungle.warren.LoadAdCallback;
import com.vungle.warren.PlayAdCallback;
import com.vungle.warren.Vungle;
import com.vungle.warren.VungleBanner;
import com.vungle.warren.VungleNativeAd;
import com.vungle.warren.error.VungleException;

import java.util.Objects;

public class VungleAds {
  /**
   * The banner currently on screen; each new banner load destroys it first.
   */
  public static VungleBanner vungleBanner;
  /**
   * The native view is created once and then moved between containers; it always sits inside a
   * RelativeLayout wrapper made in showVungleRectangle.
   */
  public static View nativeAdView;
  public static VungleNativeAd vungleNativeAd;

  public static void initialize(final Context context) {
    // Init runs only when "vungle" is an object with a non-empty "app" id. The callbacks are
    // empty, so a failed init only shows up later as isInitialized() being false.
    if (!AdManager.config.isNull("vungle") &&
        !Objects.requireNonNull(AdManager.config.optJSONObject("vungle")).optString("app").isEmpty())
      Vungle.init(Objects.requireNonNull(AdManager.config.optJSONObject("vungle"))
          .optString("app"), context.getApplicationContext(), new InitCallback() {
        @Override public void onSuccess() {
        }

        @Override public void onError(VungleException throwable) {
        }

        @Override public void onAutoCacheAdAvailable(String placementId) {
        }
      });
  }

  public static void showVungleInterstitial(final Context context, final Intent intent,
      final int fallback) {
    // With a pending intent, a loading dialog covers the wait until the ad plays or the fallback
    // takes over.
    if (intent != null) DialogHelper.initDialog(context);
    if (Vungle.isInitialized()) {
      final String placement =
          Objects.requireNonNull(AdManager.config.optJSONObject("vungle")).optString("interstitial");
      Vungle.loadAd(placement, new LoadAdCallback() {
        @Override public void onAdLoad(String placementId) {
          // A loaded ad may still be unplayable; that case also goes to the fallback.
          if (Vungle.canPlayAd(placement)) {
            Vungle.playAd(placement, new AdConfig(), new PlayAdCallback() {
              @Override public void onAdStart(String placementId) {
              }

              @Override public void onAdEnd(String placementId, boolean completed, boolean isCTAClicked) {
              }

              // Only this overload starts the pending intent; the three-argument onAdEnd leaves
              // navigation alone.
              @Override public void onAdEnd(String placementId) {
                if (intent != null) {
                  DialogHelper.dismissDialog();
                  context.startActivity(intent);
                }
              }

              @Override public void onAdClick(String placementId) {
              }

              @Override public void onAdLeftApplication(String placementId) {
              }

              @Override public void onError(String placementId, VungleException throwable) {
                // The fallback receives the same intent and fallback value, so it can still
                // navigate once its own ad closes.
                AdManager.displayLargeAdFallback(AdManager.VUNGLE, context, intent, fallback);
              }

              @Override public void onAdViewed(String placementId) {
              }

              @Override public void onAdRewarded(String placementId) {
              }

              @Override public void creativeId(String id) {
              }
            });
            // The dialog closes as soon as play is requested, so it does not sit over the ad.
            DialogHelper.dismissDialog();
          } else AdManager.displayLargeAdFallback(AdManager.VUNGLE, context, intent, fallback);
        }

        @Override public void onError(String placementId, VungleException throwable) {
          AdManager.displayLargeAdFallback(AdManager.VUNGLE, context, intent, fallback);
        }
      });
    } else AdManager.displayLargeAdFallback(AdManager.VUNGLE, context, intent, fallback);
  }

  public static void showVungleRectangle(final LinearLayout adContainer, final int fallback) {
    if (Vungle.isInitialized()) {
      final String placement =
          Objects.requireNonNull(AdManager.config.optJSONObject("vungle")).optString("mrec");
      Vungle.loadAd(placement, new LoadAdCallback() {
        @Override public void onAdLoad(String placementId) {
          AdConfig adConfig = new AdConfig();
          adConfig.setAdSize(AdConfig.AdSize.VUNGLE_MREC);
          // The medium rectangle is muted.
          adConfig.setMuted(true);
          // Only the first successful load creates and renders the native view. getNativeAd may
          // return null, leaving nativeAdView null; with no view to show, the next network fills
          // the container.
          if (nativeAdView == null && vungleNativeAd == null) {
            vungleNativeAd = Vungle.getNativeAd(placement, adConfig, null);
            if (vungleNativeAd != null) nativeAdView = vungleNativeAd.renderNativeView();
          } else if (nativeAdView != null) {
            // the single native view moves to the new container; the old one gets a fallback ad
            AdManager.displayMediumAdFallback(AdManager.VUNGLE, (LinearLayout) nativeAdView.getParent()
                .getParent(), fallback);
            ((RelativeLayout) nativeAdView.getParent()).removeView(nativeAdView);
          }
          if (nativeAdView == null) {
            AdManager.displayMediumAdFallback(AdManager.VUNGLE, adContainer, fallback);
            return;
          }
          // The fresh wrapper is what the move branch relies on: the view's parent is this
          // RelativeLayout, and that wrapper's parent is the earlier LinearLayout container.
          RelativeLayout relativeLayout = new RelativeLayout(adContainer.getContext());
          relativeLayout.addView(nativeAdView);
          adContainer.addView(relativeLayout);
        }

        @Override public void onError(String placementId, VungleException throwable) {
          AdManager.displayMediumAdFallback(AdManager.VUNGLE, adContainer, fallback);
        }
      });
    } else AdManager.displayMediumAdFallback(AdManager.VUNGLE, adContainer, fallback);
  }

  public static void showVungleBanner(final LinearLayout adContainer, final int fallback) {
    if (Vungle.isInitialized()) {
      final String placement =
          Objects.requireNonNull(AdManager.config.optJSONObject("vungle")).optString("banner");
      Banners.loadBanner(placement, AdConfig.AdSize.BANNER, new LoadAdCallback() {
        @Override public void onAdLoad(String placementId) {
          // Only one banner exists at a time: the old one is destroyed, and its container is given
          // a small fallback ad before the new banner is attached here.
          if (vungleBanner != null) {
            vungleBanner.destroyAd();
            AdManager.displaySmallAdFallback(AdManager.VUNGLE, (LinearLayout) vungleBanner.getParent(), fallback);
          }
          // getBanner is called without a play callback, so banner clicks and errors are not
          // observed.
          vungleBanner = Banners.getBanner(placement, AdConfig.AdSize.BANNER, null);
          adContainer.addView(vungleBanner);
        }

        @Override public void onError(String placementId, VungleException throwable) {
          AdManager.displaySmallAdFallback(AdManager.VUNGLE, adContainer, fallback);
        }
      });
    } else AdManager.displaySmallAdFallback(AdManager.VUNGLE, adContainer, fallback);
  }
}
