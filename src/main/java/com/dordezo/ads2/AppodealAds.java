/*
 * Shows Appodeal interstitial, rewarded video, banner and native ads, and passes each failure to
 * AdManager's fallback methods with the APPODEAL tag and the caller's fallback value. initialize
 * reads the app key from the "appodeal" object of AdManager.config. Each of the four type-specific
 * show methods checks Appodeal.isInitialized for its ad type and falls back at once if that check
 * fails. For full-screen ads, showAppodealLargeAd picks rewarded or interstitial from the shared
 * counter AdManager.rewardedDelayCount. When an Intent is passed, a dialog is opened before
 * loading, and the Intent's activity is started only after the ad closes.
 */
package com.dordezo.ads2;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.widget.LinearLayout;

import com.appodeal.ads.Appodeal;
import com.appodeal.ads.BannerCallbacks;
import com.appodeal.ads.InterstitialCallbacks;
import com.appodeal.ads.Native;
import com.appodeal.ads.NativeAd;
import com.appodeal.ads.NativeCallbacks;
import com.appodeal.ads.RewardedVideoCallbacks;
import com.appodeal.ads.native_ad.views.NativeAdViewContentStream;
import com.dordezo.ads.DialogHelper;
import com.dordezo.funnel.AdManager;

import java.util.List;
import java.util.Objects;

public class AppodealAds {

    public static void initialize( Context context ) {
        // Auto-caching is turned off for native, interstitial and rewarded video, so these load
        // only when the show methods below call Appodeal.cache; banner is not in this list.
        Appodeal.disableLocationPermissionCheck();
        Appodeal.disableWriteExternalStoragePermissionCheck();
        Appodeal.setAutoCache(Appodeal.NATIVE, false );
        Appodeal.setAutoCache(Appodeal.INTERSTITIAL, false );
        Appodeal.setAutoCache(Appodeal.REWARDED_VIDEO, false );

        // isNull is true both when the key is absent and when it holds JSON null, so
        // initialization is skipped in either case. optString returns an empty string for a
        // missing "app", which also skips it. requireNonNull throws if "appodeal" is present but
        // is not a JSON object.
        if( !AdManager.config.isNull( "appodeal" ) ) {
            if( !Objects.requireNonNull( AdManager.config.optJSONObject( "appodeal" ) ).optString( "app" ).isEmpty() ) {
                Appodeal.initialize( DialogHelper.getActivity( context ), Objects.requireNonNull( AdManager.config.optJSONObject( "appodeal" ) ).optString( "app" ), Appodeal.INTERSTITIAL | Appodeal.NATIVE | Appodeal.BANNER | Appodeal.REWARDED_VIDEO, true );
            }
        }
    }

    public static void showAppodealLargeAd( final Context context, final Intent intent, final int fallback ) {
        // Precondition: config must hold "appodeal" and "frequency" objects, or requireNonNull
        // throws. The counter is post-incremented, and only when "rewarded" is true, because &&
        // short-circuits. With frequency.rewarded = 3, the first three calls read the counter as
        // 0, 1 and 2, all below 3, so they show interstitials; the fourth reads 3 and shows a
        // rewarded video. A missing frequency value gives 0, so every call then picks rewarded.
        if( Objects.requireNonNull( AdManager.config.optJSONObject( "appodeal" ) ).optBoolean( "rewarded" ) && AdManager.rewardedDelayCount++ >= Objects.requireNonNull( AdManager.config.optJSONObject( "frequency" ) ).optInt( "rewarded" ) ) {
            AppodealAds.showAppodealRewarded( context, intent, fallback );
        } else {
            AppodealAds.showAppodealInterstitial( context, intent, fallback );
        }
    }

    public static void showAppodealInterstitial( final Context context, final Intent intent, final int fallback ) {
        if( Appodeal.isInitialized( Appodeal.INTERSTITIAL ) ) {
            // The waiting dialog is needed only when an activity will be started after the ad
            // closes.
            if( intent != null ) {
                DialogHelper.initDialog( context );
            }

            // Callbacks are installed before Appodeal.cache so that this request's load result
            // reaches them; the ad is shown from onInterstitialLoaded rather than here.
            Appodeal.setInterstitialCallbacks( new InterstitialCallbacks() {
                 @Override public void onInterstitialLoaded( boolean b ) {
                    Appodeal.show( DialogHelper.getActivity( context ), Appodeal.INTERSTITIAL );
                }
                @Override public void onInterstitialFailedToLoad() {
                    AdManager.displayLargeAdFallback( AdManager.APPODEAL, context, intent, fallback );
                }

                @Override public void onInterstitialShown() {}
                @Override public void onInterstitialClicked() {}
                @Override public void onInterstitialShowFailed() {
                    AdManager.displayLargeAdFallback( AdManager.APPODEAL, context, intent, fallback );
                }

                // Without an Intent, nothing happens on close; with one, the dialog is dismissed
                // before the next activity starts.
                @Override public void onInterstitialClosed() {
                    if( intent != null ) {
                        DialogHelper.dismissDialog();
                        context.startActivity( intent );
                    }
                }

                @Override public void onInterstitialExpired() {}
            });

            Appodeal.cache( DialogHelper.getActivity( context ), Appodeal.INTERSTITIAL );
        } else {
            AdManager.displayLargeAdFallback( AdManager.APPODEAL, context, intent, fallback );
        }
    }

    /**
     * Same flow as the interstitial. If the rewarded video fails to load or show, it drops to an
     * interstitial, which has its own fallback.
     */
    public static void showAppodealRewarded( final Context context, final Intent intent, final int fallback ) {
        if( Appodeal.isInitialized( Appodeal.REWARDED_VIDEO ) ) {
            if( intent != null ) {
                DialogHelper.initDialog( context );
            }

            Appodeal.setRewardedVideoCallbacks( new RewardedVideoCallbacks() {
                @Override 
                public void onRewardedVideoLoaded( boolean b ) {
                    Appodeal.show( DialogHelper.getActivity( context ), Appodeal.REWARDED_VIDEO );
                }
                @Override
                public void onRewardedVideoFailedToLoad() {
                    AppodealAds.showAppodealInterstitial( context, intent, fallback );
                }
                
                @Override public void onRewardedVideoShown() {}
                @Override public void onRewardedVideoFinished(double v, String s) {}
                @Override public void onRewardedVideoShowFailed() {
                    AppodealAds.showAppodealInterstitial( context, intent, fallback );
                }
                @Override public void onRewardedVideoClicked() {}
                
                @Override 
                public void onRewardedVideoClosed( boolean b ) {
                    // Resetting here restarts the count used by showAppodealLargeAd, so the next
                    // frequency.rewarded large ads are interstitials again. The reset happens only
                    // on close, so a rewarded attempt that dropped to an interstitial leaves the
                    // counter where it was.
                    AdManager.rewardedDelayCount = 0;
                    if( intent != null ) {
                        DialogHelper.dismissDialog();
                        context.startActivity( intent );    
                    }
                }
                
                @Override public void onRewardedVideoExpired() {}
            });

            Appodeal.cache( DialogHelper.getActivity( context ), Appodeal.REWARDED_VIDEO );
        } else {
            AdManager.displayLargeAdFallback( AdManager.APPODEAL, context, intent, fallback );
        }
    }

    public static void showAppodealBanner( final LinearLayout adContainer, final int fallback ) {
        if( Appodeal.isInitialized( Appodeal.BANNER ) ) {
            adContainer.addView( Appodeal.getBannerView( DialogHelper.getActivity( adContainer.getContext() ) ) );
            Appodeal.show( DialogHelper.getActivity( adContainer.getContext() ), Appodeal.BANNER_VIEW );
            
            Appodeal.setBannerCallbacks( new BannerCallbacks() {
               @Override public void onBannerLoaded( int i, boolean b ) {}
               @Override public void onBannerShown() {}
               @Override public void onBannerClicked() {}
               @Override public void onBannerExpired() {}
               @Override public void onBannerShowFailed() {}
               // Only a load failure reaches the small-ad fallback; a show failure leaves the
               // container as it is.
               @Override public void onBannerFailedToLoad() {
                   AdManager.displaySmallAdFallback( AdManager.APPODEAL, adContainer, fallback );
               }
            });
        } else {
            AdManager.displaySmallAdFallback( AdManager.APPODEAL, adContainer, fallback );
        }
    }
    
    public static void showAppodealNative( final LinearLayout adContainer, final int fallback ) {
        if( Appodeal.isInitialized( Appodeal.NATIVE ) ) {
            // The Auto type and ALL media assets are set before the callbacks and the cache
            // request.
            Appodeal.setNativeAdType( Native.NativeAdType.Auto );
            Appodeal.setRequiredNativeMediaAssetType ( Native.MediaAssetType.ALL);
            Appodeal.setNativeCallbacks( new NativeCallbacks() {
               @Override
               public void onNativeLoaded() {
                   // At most one native ad is taken. If none is returned, nothing is added and no
                   // fallback runs, so the container stays empty.
                   List<NativeAd> ad = Appodeal.getNativeAds( 1 );
                   if( !ad.isEmpty() ) {
                       NativeAdViewContentStream nativeAdView = new NativeAdViewContentStream( adContainer.getContext(), ad.get( 0 ) );
                       nativeAdView.setBackgroundColor( Color.WHITE );
                       adContainer.addView( nativeAdView );
                   }
               }
    
               @Override
               public void onNativeFailedToLoad() {
                    AdManager.displayMediumAdFallback( AdManager.APPODEAL, adContainer, fallback );
               }
    
               @Override public void onNativeShown( NativeAd nativeAd ) {}
               @Override public void onNativeClicked( NativeAd nativeAd ) {}
               @Override public void onNativeExpired() {}
               @Override public void onNativeShowFailed( NativeAd nativeAd ) {}
            });
    
            Appodeal.cache( DialogHelper.getActivity( adContainer.getContext() ), Appodeal.NATIVE );
        } else {
            AdManager.displayMediumAdFallback( AdManager.APPODEAL, adContainer, fallback );
        }
    }
}
