/*
 * Shows Tapdaq interstitial, rewarded video, native, medium-rectangle and banner ads, all on the
 * "default" placement, and passes failures to AdManager's fallback methods with the TAPDAQ tag.
 * initialize starts the SDK only when the "tapdaq" config object holds non-empty "app" and
 * "client" values. Full-screen ads follow a load-then-show chain: showTapdaqLargeAd picks
 * interstitial or rewarded from AdManager.rewardedDelayCount, a failed rewarded ad falls to an
 * interstitial, and a failed interstitial goes to AdManager. Native ads are drawn into the nested
 * NativeAdLayout, and a failed native load tries a medium rectangle before the medium-ad fallback.
 */
package com.dordezo.ads2;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dordezo.R;
import com.dordezo.ads.DialogHelper;
import com.dordezo.funnel.AdManager;
import com.tapdaq.sdk.STATUS;
import com.tapdaq.sdk.TMBannerAdView;
import com.tapdaq.sdk.Tapdaq;
import com.tapdaq.sdk.TapdaqConfig;
import com.tapdaq.sdk.adnetworks.TDMediatedNativeAd;
import com.tapdaq.sdk.adnetworks.TDMediatedNativeAdImage;
import com.tapdaq.sdk.adnetworks.TDMediatedNativeAdOptions;
import com.tapdaq.sdk.common.TMAdError;
import com.tapdaq.sdk.common.TMBannerAdSizes;
import com.tapdaq.sdk.listeners.TMAdListener;
import com.tapdaq.sdk.listeners.TMInitListener;
import com.tapdaq.sdk.network.HttpClientBase;
import com.tapdaq.sdk.network.TClient;

import java.util.Objects;

public class TapdaqAds {

    public static void initialize( Context context ) {
        if( !AdManager.config.isNull( "tapdaq" ) ) {
            // optString gives an empty string for a missing key, so both "app" and "client" must
            // be non-empty. requireNonNull throws when "tapdaq" exists but is not a JSON object.
            if( !Objects.requireNonNull( AdManager.config.optJSONObject( "tapdaq" ) ).optString( "app" ).isEmpty() ) {
                if( !Objects.requireNonNull( AdManager.config.optJSONObject( "tapdaq" ) ).optString( "client" ).isEmpty() ) {
                    // The SDK's own config is fetched and marked as not age-restricted before it
                    // is passed to initialize.
                    TapdaqConfig config = Tapdaq.getInstance().config();
                    config.setAgeRestrictedUserStatus( STATUS.FALSE );

                    Tapdaq.getInstance().initialize( DialogHelper.getActivity( context ), Objects.requireNonNull( AdManager.config.optJSONObject( "tapdaq" ) ).optString( "app" ), Objects.requireNonNull( AdManager.config.optJSONObject( "tapdaq" ) ).optString( "client" ), config,
                    new TMInitListener() {
                        // Both callbacks only forward to TMInitListener, so neither success nor
                        // failure of initialization changes anything in this class.
                        @Override public void didInitialise() {
                            super.didInitialise();
                        }

                        @Override public void didFailToInitialise( TMAdError error ) {
                            super.didFailToInitialise( error );
                        }
                    } );
                }
            }
        }
    }

    public static void showTapdaqLargeAd( final Context context, final Intent intent, final int fallback ) {
        // The Appodeal choice, written in negated form: interstitial when "rewarded" is off or the
        // counter is still below frequency.rewarded. Because || short-circuits, the counter is
        // post-incremented only when "rewarded" is on. With frequency.rewarded = 2, counters 0 and
        // 1 give interstitials, and the third call, reading 2, gives a rewarded video. Both
        // "tapdaq" and "frequency" must be JSON objects in config, or requireNonNull throws.
        if( !Objects.requireNonNull( AdManager.config.optJSONObject( "tapdaq" ) ).optBoolean( "rewarded" ) || AdManager.rewardedDelayCount++ < Objects.requireNonNull( AdManager.config.optJSONObject( "frequency" ) ).optInt( "rewarded" ) ) {
            TapdaqAds.showTapdaqInterstitial( context, intent, fallback );
        } else {
            TapdaqAds.showTapdaqRewarded( context, intent, fallback );
        }
    }

    public static void showTapdaqInterstitial( final Context context, final Intent intent, final int fallback ) {
        // The dialog is opened only when there is an activity to start after the ad.
        if( intent != null ) {
            DialogHelper.initDialog( context );
        }

        // Interstitials are served through loadVideo and showVideo. Navigation waits until the ad
        // is dismissed; an ad that fails to display hands on to the fallback.
        Tapdaq.getInstance().loadVideo( DialogHelper.getActivity( context ), "default", new TMAdListener() {
            @Override
            public void didLoad() {
                // Show is requested only from didLoad, with a second listener for the display
                // outcome; the outer listener sees only the load result.
                Tapdaq.getInstance().showVideo( DialogHelper.getActivity( context ), "default", new TMAdListener() {
                    // Closing with no Intent does nothing; with one, the dialog is dismissed and
                    // then the activity starts.
                    @Override public void didClose() {
                        if( intent != null ) {
                            DialogHelper.dismissDialog();
                            context.startActivity( intent );
                        }
                    }

                    @Override public void didFailToDisplay( TMAdError error ) {
                        AdManager.displayLargeAdFallback( AdManager.TAPDAQ, context, intent, fallback );
                    }
                });
            }

            @Override
            public void didFailToLoad( TMAdError error ) {
                AdManager.displayLargeAdFallback( AdManager.TAPDAQ, context, intent, fallback );
            }
        });
    }

    public static void showTapdaqRewarded( final Context context, final Intent intent, final int fallback ) {
        if( intent != null ) {
            DialogHelper.initDialog( context );
        }

        // Uses the interstitial's nested load-then-show pattern, with the rewarded-video load and
        // show calls.
        Tapdaq.getInstance().loadRewardedVideo( DialogHelper.getActivity( context ), "default", new TMAdListener() {

            @Override public void didLoad() {
                Tapdaq.getInstance().showRewardedVideo( DialogHelper.getActivity( context ), "default", new TMAdListener() {
                    @Override
                    public void didClose() {
                        // The reset comes before the Intent check, so the counter restarts even
                        // when no activity follows. Only a completed close resets it.
                        AdManager.rewardedDelayCount = 0;
                        if( intent != null ) {
                            DialogHelper.dismissDialog();
                            context.startActivity( intent );
                        }
                    }

                    // A display failure leaves the counter as it is and runs the interstitial
                    // flow, which calls initDialog again when an Intent is present.
                    @Override public void didFailToDisplay( TMAdError error ) {
                        TapdaqAds.showTapdaqInterstitial( context, intent, fallback );
                    }
                });
            }

            @Override public void didFailToLoad( TMAdError tmAdError ) {
                // A failed rewarded load or display drops to an interstitial, which then falls back
                // through AdManager.
                TapdaqAds.showTapdaqInterstitial( context, intent, fallback );
            }
        });
    }

    public static void showTapdaqNative( final LinearLayout adContainer, final int fallback ) {
        TDMediatedNativeAdOptions nativeAdOptions = new TDMediatedNativeAdOptions();

        Tapdaq.getInstance().loadMediatedNativeAd( DialogHelper.getActivity( adContainer.getContext() ), "default", nativeAdOptions, new TMAdListener() {
            // The layout is built with the activity from DialogHelper, filled from the mediated
            // ad, and only then added to the container.
            @Override public void didLoad( TDMediatedNativeAd tmAd ) {
                NativeAdLayout nativeAdView = new NativeAdLayout( DialogHelper.getActivity( adContainer.getContext() ) );
                nativeAdView.populate( tmAd );
                adContainer.addView( nativeAdView );
            }

            // A failed native load does not go to AdManager directly. It tries a medium rectangle
            // first, and only that rectangle's failure reaches the medium-ad fallback.
            @Override public void didFailToLoad( TMAdError tmError ) {
                TapdaqAds.showTapdaqRectangle( adContainer, fallback );
            }
        } );
    }
    
    public static void showTapdaqRectangle( final LinearLayout adContainer, final int fallback ) {
        // The banner view is created up front but added to the container only in didLoad, so a
        // failed load leaves the container untouched.
        final TMBannerAdView ad = new TMBannerAdView( adContainer.getContext() );
        ad.load( DialogHelper.getActivity( adContainer.getContext() ), "default", TMBannerAdSizes.MEDIUM,
        new TMAdListener() {
            @Override public void didLoad() {
            	adContainer.addView( ad );
            }

            @Override public void didFailToLoad( TMAdError tmError ) {
	            AdManager.displayMediumAdFallback( AdManager.TAPDAQ, adContainer, fallback );
            }
        });
    }

    public static void showTapdaqBanner( final LinearLayout adContainer, final int fallback ) {
        final TMBannerAdView ad = new TMBannerAdView( adContainer.getContext() );
        // Same flow as the rectangle but with the STANDARD size, and a failure goes to the
        // small-ad fallback instead of the medium one.
        ad.load( DialogHelper.getActivity( adContainer.getContext() ), "default", TMBannerAdSizes.STANDARD,
        new TMAdListener() {
            @Override public void didLoad() {
            	adContainer.addView( ad );
            }

            @Override public void didFailToLoad( TMAdError tmError ) {
                AdManager.displaySmallAdFallback( AdManager.TAPDAQ, adContainer, fallback );
            }
        });
    }

    /**
     * Renders one mediated native ad into the views of the native_tapdaq layout. Every constructor
     * stores the inflater before calling init, because init uses it, so the child views exist once
     * construction ends.
     */
    public static class NativeAdLayout extends RelativeLayout {

        private final LayoutInflater mInflater;

        private TextView mTitleView;
        private TextView mSubtitleTextView;
        private TextView mBodyTextView;
        private TextView mCaptionTextView;
        private TextView mPriceTextView;
        private TextView mStoreTextView;
        private TextView mStarRating;
        private Button mButton;
        private ImageView mImageView;
        private FrameLayout mIconView;
        private FrameLayout mAdview;
        private FrameLayout mAdChoicesView;
        private FrameLayout mMediaView;

        public NativeAdLayout(Context context) {
            super(context);
            mInflater = LayoutInflater.from(context);
            init();
        }

        public NativeAdLayout(Context context, AttributeSet attrs) {
            super(context, attrs);
            mInflater = LayoutInflater.from(context);
            init();
        }

        public NativeAdLayout(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
            mInflater = LayoutInflater.from(context);
            init();
        }

        private void init() {
            // Inflating with attachToRoot true adds the layout to this view and returns this, so
            // the lookups below search its children. Each id must be present in the layout,
            // because clear calls methods on every field without a null check.
            View v = mInflater.inflate(R.layout.native_tapdaq, this, true);
            mTitleView = v.findViewById(R.id.title_textview);
            mSubtitleTextView = v.findViewById(R.id.subtitle_textview);
            mBodyTextView = v.findViewById(R.id.body_textview);
            mCaptionTextView = v.findViewById(R.id.caption_textview);
            mImageView = v.findViewById(R.id.image_view);
            mButton = v.findViewById(R.id.cta_button);
            mAdChoicesView = v.findViewById(R.id.adchoices_view);
            mIconView = v.findViewById(R.id.icon_image_view);
            mPriceTextView = v.findViewById(R.id.price_textview);
            mStoreTextView = v.findViewById(R.id.store_textview);
            mStarRating = v.findViewById(R.id.star_rating_textview);
            mMediaView = v.findViewById(R.id.media_view);
            mAdview = v.findViewById(R.id.ad_view);
        }

        /**
         * Empties every text, child container and image so that an earlier ad leaves nothing
         * behind; populate calls it first, and a null ad leaves the layout in this state.
         */
        public void clear() {
            mTitleView.setText("");
            mSubtitleTextView.setText("");
            mBodyTextView.setText("");
            mCaptionTextView.setText("");
            mButton.setText("");
            mPriceTextView.setText("");
            mStoreTextView.setText("");
            mStarRating.setText("");
            mAdview.removeAllViews();
            mMediaView.removeAllViews();
            mAdChoicesView.removeAllViews();
            mImageView.setImageBitmap(null);
            mIconView.removeAllViews();
        }

        public void populate( TDMediatedNativeAd tmAd ) {
            clear();
            if( tmAd != null ) {
                if( tmAd.getAdView() != null ) {
                    // The ad view and the media view both fill their frames; the media view is
                    // also centered.
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT );
                     mAdview.addView( tmAd.getAdView(), layoutParams );
                }
                if( tmAd.getMediaView() != null ) {
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams( RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT );
                    layoutParams.addRule( RelativeLayout.CENTER_IN_PARENT );
           
                    mMediaView.addView( tmAd.getMediaView(), layoutParams );
                }
                
                // Title, body and call-to-action are always written. Subtitle, caption, price and
                // store are set only when non-null; otherwise they stay empty from clear.
                mTitleView.setText( tmAd.getTitle() );
                if( tmAd.getSubtitle() != null ) {
                   mSubtitleTextView.setText( tmAd.getSubtitle() );
                }
                mBodyTextView.setText( tmAd.getBody() );
                if( tmAd.getCaption() != null ) {
                    mCaptionTextView.setText( tmAd.getCaption() );
                }
                mButton.setText( tmAd.getCallToAction() );
                
                if( tmAd.getPrice() != null ) {
                   mPriceTextView.setText( tmAd.getPrice() );
                }
                // The star rating is always turned into text with String.valueOf, with no null
                // check.
                mStarRating.setText( String.valueOf( tmAd.getStarRating() ) );
           
                if( tmAd.getStore() != null ) {
                    mStoreTextView.setText( tmAd.getStore() );
                }
           
                // Only the first image is used. A drawable already on the image is preferred.
                // Otherwise the URL is fetched through TClient and the bitmap is set in onSuccess,
                // while an error leaves the image view empty.
                if( tmAd.getImages() != null && !tmAd.getImages().isEmpty() ) {
                    TDMediatedNativeAdImage image = tmAd.getImages().get( 0 );
                    if( image.getDrawable() != null ) {
                        mImageView.setImageDrawable( tmAd.getImages().get( 0 ).getDrawable() );
                    } else if( image.getUrl() != null ) {
                        new TClient().executeImageGET( getContext(), image.getUrl(), 0, 0, new HttpClientBase.ResponseImageHandler() {
                            @Override public void onSuccess( Bitmap image ) {
                                mImageView.setImageBitmap( image );
                            }

                            @Override public void onError( Exception e ) {
                            }
                        });
                    }
                }
                
                if( tmAd.getAppIconView() != null ) {
                    // The icon view is added without layout params, so the frame supplies its
                    // defaults.
                    mIconView.addView( tmAd.getAppIconView() );
                }

                if( tmAd.getAdChoiceView() != null ) {
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams( ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT );
                    mAdChoicesView.addView( tmAd.getAdChoiceView(), layoutParams );
                }

                // Only the call-to-action button is registered with the ad.
                tmAd.registerView(mButton);

                if (tmAd.getVideoController() != null && tmAd.getVideoController().hasVideoContent()) {
                    tmAd.getVideoController().play();
                }
                
                // The impression is tracked last, after all views are filled and any video has
                // been started.
                tmAd.trackImpression( getContext() );
            }
        }
    }
}
