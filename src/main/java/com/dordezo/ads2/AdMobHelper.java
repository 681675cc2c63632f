/*
 * Loads and shows AdMob ads of each format, using ad unit ids read from the "admob" object of
 * AdManager.config, and gives each slot a second AdMob format when the first fails. Full-screen
 * ads may cover a navigation: when an intent is given, a dialog is shown while loading and the
 * intent is started after the ad closes. Inline formats add a view to a caller-supplied
 * LinearLayout only once an ad has arrived. A nested view fills native ad templates. A nested
 * observer loads an app open ad and shows it each time the process returns to the foreground. The
 * AdManager config and its rewardedDelayCount counter are static state shared by all callers.
 */
package com.dordezo.ads2;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.dordezo.R;
import com.dordezo.ads.DialogHelper;
import com.dordezo.funnel.AdManager;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import java.util.Date;
import java.util.Objects;

/**
 * Static entry points for AdMob formats. Each one falls down a chain when a load fails and ends at
 * AdManager's fallback, passing fallback through unchanged.
 */
public class AdMobHelper {
    /**
     * Call once with any context inside an activity before the show methods; the app open helper
     * is started only when an "admob" key exists and it has a non-empty "appopen" id.
     */
    public static void initialize(Context context) {
        MobileAds.initialize(context);
        //Init AppOpen
        if (!AdManager.config.isNull("admob")) {
            // optString yields an empty string for a missing key, so an absent "appopen" entry and
            // an empty one both skip the app open helper.
            if (!Objects.requireNonNull(AdManager.config.optJSONObject("admob")).optString("appopen").isEmpty()) {
                // The instance is not stored here; its constructor registers it with the
                // application and the process lifecycle, which keeps it reachable and driving
                // itself.
                new AdMobAppOpen(DialogHelper.getActivity(context).getApplication());
            }
        }
    }

    /**
     * Picks rewarded or interstitial for a full-screen slot; requireNonNull throws if "admob" or
     * "frequency" is missing from the config.
     */
    public static void showAdMobLargeAd(Context context, Intent intent, int fallback) {
        if (DialogHelper.isInstallerLegit(context)) {
            // The post-increment runs only when a rewarded id exists, thanks to short-circuiting.
            // With frequency.rewarded = 2 and the counter at 0: 0>=2 fails (counter 1), 1>=2 fails
            // (counter 2), then 2>=2 picks rewarded (counter 3). A missing frequency value reads
            // as 0, so rewarded is picked every time. The counter returns to 0 only when a
            // rewarded ad is dismissed.
            if (!Objects.requireNonNull(AdManager.config.optJSONObject("admob")).optString("rewarded").isEmpty() && AdManager.rewardedDelayCount++>=Objects.requireNonNull(AdManager.config.optJSONObject("frequency")).optInt("rewarded")) {
                showAdMobRewarded(context, intent, fallback);
            } else {
                showAdMobInterstitial(context, intent, fallback);
            }
        } else {
            // When the installer check fails, no AdMob request is made at all.
            AdManager.displayLargeAdFallback(AdManager.ADMOB, context, intent, fallback);
        }
    }

    /**
     * A null intent means show an ad without navigating afterwards, so no loading dialog is
     * opened.
     */
    public static void showAdMobInterstitial(Context context, Intent intent, int fallback) {
        if (intent!=null) {
            DialogHelper.initDialog(context);
        }
        String placementID = Objects.requireNonNull(AdManager.config.optJSONObject("admob")).optString("interstitial");
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(context, placementID, adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                // The ad is shown in the activity obtained from the context, which must lead to an
                // activity for show to work.
                interstitialAd.show(DialogHelper.getActivity(context));
                if (intent!=null) {
                    // Without an intent nothing is waiting on the ad, so no dismissal or
                    // show-failure handling is attached.
                    interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            DialogHelper.dismissDialog();
                            context.startActivity(intent);
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            // Starting the fallback chain here lets the intent still be reached
                            // when the loaded ad cannot be displayed.
                            AdManager.displayLargeAdFallback(AdManager.ADMOB, context, intent, fallback);
                        }
                    });
                }
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                // A failed interstitial load is the end of the AdMob chain for large ads and hands
                // over to AdManager.
                AdManager.displayLargeAdFallback(AdManager.ADMOB, context, intent, fallback);
            }
        });
    }

    /**
     * Same flow as the interstitial, but a failure at either load or show drops to the
     * interstitial rather than straight to AdManager.
     */
    public static void showAdMobRewarded(Context context, Intent intent, int fallback) {
        if (intent!=null) {
            DialogHelper.initDialog(context);
        }
        String placementID = Objects.requireNonNull(AdManager.config.optJSONObject("admob")).optString("rewarded");
        AdRequest adRequest = new AdRequest.Builder().build();
        RewardedAd.load(context, placementID, adRequest, new RewardedAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull RewardedAd rewardedAd) {
                rewardedAd.show(DialogHelper.getActivity(context), rewardItem -> {

                });
                // Unlike the interstitial, this callback is attached even without an intent,
                // because dismissal must also reset the frequency counter.
                rewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // Resetting here restarts the count used in showAdMobLargeAd, so the next
                        // rewarded ad waits the configured number of calls again.
                        AdManager.rewardedDelayCount = 0;
                        if (intent!=null) {
                            DialogHelper.dismissDialog();
                            context.startActivity(intent);
                        }
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        // A rewarded ad that fails to display gets one more try as an
                        // interstitial, which keeps the same intent and fallback.
                        showAdMobInterstitial(context, intent, fallback);
                    }
                });
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                showAdMobInterstitial(context, intent, fallback);
            }
        });
    }

    /**
     * Chooses native or medium rectangle for a medium slot depending on whether a "native" id is
     * configured.
     */
    public static void showAdMobMediumAd(LinearLayout holder, int fallback) {
        if (DialogHelper.isInstallerLegit(holder.getContext())) {
            if (!Objects.requireNonNull(AdManager.config.optJSONObject("admob")).optString("native").isEmpty()) {
                showAdMobNative(holder, fallback);
            } else {
                showAdMobRectangle(holder, fallback);
            }
        } else {
            AdManager.displayMediumAdFallback(AdManager.ADMOB, holder, fallback);
        }
    }

    /**
     * On success one AdMobNative view with the default template is appended to the holder; a load
     * failure falls to the rectangle.
     */
    public static void showAdMobNative(LinearLayout holder, int fallback) {
        Context context = holder.getContext();
        String placementID = Objects.requireNonNull(AdManager.config.optJSONObject("admob")).optString("native");
        // The lambda runs once per delivered ad, and each run appends a new child, so calling this
        // twice on one holder stacks two ads.
        AdLoader adLoader = new AdLoader.Builder(context, placementID).forNativeAd(nativeAd -> {
            AdMobNative adView = new AdMobNative(holder.getContext());
            adView.setNativeAd(nativeAd);
            holder.addView(adView);
        }).withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                showAdMobRectangle(holder, fallback);
            }
        }).build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Last AdMob step for medium slots; the holder stays unchanged unless the ad loads.
     */
    public static void showAdMobRectangle(LinearLayout holder, int fallback) {
        AdView adView = new AdView(holder.getContext());
        adView.setAdUnitId(Objects.requireNonNull(AdManager.config.optJSONObject("admob")).optString("banner"));
        // MEDIUM_RECTANGLE is the standard 300x250 size; the same "banner" unit id is shared with
        // showAdMobSmartBanner.
        adView.setAdSize(AdSize.MEDIUM_RECTANGLE);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                // Unlike the native path, a rectangle failure leaves AdMob and goes to AdManager's
                // medium fallback.
                AdManager.displayMediumAdFallback(AdManager.ADMOB, holder, fallback);
            }

            @Override
            public void onAdLoaded() {
                // Attaching only after a load avoids leaving an empty, sized view in the layout
                // when nothing arrives.
                holder.addView(adView);
            }
        });
        adView.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Chooses native banner or banner for a small slot depending on whether a "nativebanner" id is
     * configured.
     */
    public static void showAdMobSmallAd(LinearLayout holder, int fallback) {
        if (DialogHelper.isInstallerLegit(holder.getContext())) {
            if (!Objects.requireNonNull(AdManager.config.optJSONObject("admob")).optString("nativebanner").isEmpty()) {
                showAdMobNativeBanner(holder, fallback);
            } else {
                showAdMobSmartBanner(holder, fallback);
            }
        } else {
            AdManager.displaySmallAdFallback(AdManager.ADMOB, holder, fallback);
        }
    }

    /**
     * Same flow as showAdMobNative, but uses the compact native banner layout and falls back to
     * the banner view.
     */
    public static void showAdMobNativeBanner(LinearLayout holder, int fallback) {
        Context context = holder.getContext();
        String placementID = Objects.requireNonNull(AdManager.config.optJSONObject("admob")).optString("nativebanner");
        AdLoader adLoader = new AdLoader.Builder(context, placementID).forNativeAd(nativeAd -> {
            AdMobNative adView = new AdMobNative(holder.getContext(), R.layout.native_banner_admob);
            adView.setNativeAd(nativeAd);
            holder.addView(adView);
        }).withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                showAdMobSmartBanner(holder, fallback);
            }
        }).build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Loads the configured "banner" unit at the LARGE_BANNER size (320x100) and hands a failure to
     * AdManager's small fallback.
     */
    public static void showAdMobSmartBanner(LinearLayout holder, int fallback) {
        AdView adView = new AdView(holder.getContext());
        adView.setAdUnitId(Objects.requireNonNull(AdManager.config.optJSONObject("admob")).optString("banner"));
        adView.setAdSize(AdSize.LARGE_BANNER);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                AdManager.displaySmallAdFallback(AdManager.ADMOB, holder, fallback);
            }

            @Override
            public void onAdLoaded() {
                holder.addView(adView);
            }
        });
        adView.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Inflates a native ad template into itself and binds a NativeAd's assets to its views.
     */
    public static class AdMobNative extends FrameLayout {
        /**
         * Default template; only the two-argument constructor replaces it, and that must happen
         * before initView inflates it.
         */
        private int templateType = R.layout.native_admob;
        private NativeAdView nativeAdView;
        private TextView primaryView;
        private TextView tertiaryView;
        private RatingBar ratingBar;
        private TextView secondaryView;
        private Button callToActionView;
        private ImageView iconView;
        private MediaView mediaView;

        public AdMobNative(Context context) {
            super(context);
            initView(context);
        }

        public AdMobNative(Context context, int templateType) {
            super(context);
            // Assigned before initView because inflation reads templateType; reversing these lines
            // would inflate the default layout.
            this.templateType = templateType;
            initView(context);
        }

        public AdMobNative(Context context, AttributeSet attributeSet) {
            super(context, attributeSet);
            initView(context);
        }

        public AdMobNative(Context context, AttributeSet attributeSet, int defStyleAttr) {
            super(context, attributeSet, defStyleAttr);
            initView(context);
        }

        /** Returns true if the ad only has a store value and no advertiser value. */
        private boolean adHasOnlyStore(NativeAd nativeAd) {
            final String store = nativeAd.getStore();
            final String advertiser = nativeAd.getAdvertiser();
            return !TextUtils.isEmpty(store) && TextUtils.isEmpty(advertiser);
        }

        /** Populates the ad view. */
        public void setNativeAd(NativeAd nativeAd) {
            String secondaryText;

            String store = nativeAd.getStore();
            String advertiser = nativeAd.getAdvertiser();
            String headline = nativeAd.getHeadline();
            String body = nativeAd.getBody();

            String cta = nativeAd.getCallToAction();
            Double starRating = nativeAd.getStarRating();
            NativeAd.Image image = nativeAd.getIcon();

            // Registering views with the NativeAdView lets the SDK track clicks and impressions on
            // them; setNativeAd at the end must follow all these registrations.
            nativeAdView.setCallToActionView(callToActionView);
            nativeAdView.setHeadlineView(primaryView);
            nativeAdView.setMediaView(mediaView);

            secondaryView.setVisibility(VISIBLE);
            // Secondary text priority: store when there is a store but no advertiser, else
            // advertiser when present, else an empty string.
            if (adHasOnlyStore(nativeAd)) {
                nativeAdView.setStoreView(secondaryView);
                secondaryText = store;
            } else if (!TextUtils.isEmpty(advertiser)) {
                nativeAdView.setAdvertiserView(secondaryView);
                secondaryText = advertiser;
            } else {
                secondaryText = "";
            }

            primaryView.setText(headline);
            callToActionView.setText(cta);

            //  Set the secondary view to be the star rating if available.
            if (starRating != null && starRating > 0) {
                // A positive rating replaces the secondary text in the same spot; for example a
                // 4.5 rating hides the advertiser text and fills 4.5 of 5 stars, though the
                // advertiser view stays registered.
                secondaryView.setVisibility(GONE);
                ratingBar.setVisibility(VISIBLE);
                ratingBar.setMax(5);
                ratingBar.setRating(starRating.floatValue());
                nativeAdView.setStarRatingView(ratingBar);
            } else {
                secondaryView.setText(secondaryText);
                secondaryView.setVisibility(VISIBLE);
                ratingBar.setVisibility(GONE);
            }

            //  Set icon drawable
            if (image != null) {
                iconView.setVisibility(VISIBLE);
                iconView.setImageDrawable(image.getDrawable());
            } else {
                iconView.setVisibility(GONE);
            }

            // Only tertiaryView is null-checked, so templates may omit the body view but must
            // contain every other id looked up in initView.
            if (tertiaryView != null) {
                tertiaryView.setText(body);
                nativeAdView.setBodyView(tertiaryView);
            }

            //  This method tells the Google Mobile Ads SDK that you have finished populating
            //  your native ad view with this native ad.
            nativeAdView.setNativeAd(nativeAd);
        }

        /**
         * Inflates templateType into this view and caches the children by id; findViewById returns
         * null for an id the template lacks.
         */
        private void initView(Context context) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            inflater.inflate(templateType, this);

            nativeAdView = findViewById(R.id.native_ad_view);
            primaryView = findViewById(R.id.primary);
            secondaryView = findViewById(R.id.secondary);
            tertiaryView = findViewById(R.id.body);
            ratingBar = findViewById(R.id.rating_bar);
            // Disabled so the bar only displays the rating and cannot be changed by touch.
            ratingBar.setEnabled(false);
            callToActionView = findViewById(R.id.cta);
            iconView = findViewById(R.id.icon);
            mediaView = findViewById(R.id.media_view);
        }
    }

    /**
     * Keeps at most one app open ad, tracks the foreground activity to show it in, and reloads
     * after each dismissal.
     */
    public static class AdMobAppOpen implements LifecycleObserver, Application.ActivityLifecycleCallbacks {
        private AppOpenAd appOpenAd = null;
        /**
         * Static, so the showing flag is shared by every instance, not kept per object.
         */
        private static boolean isShowingAd = false;
        private final Application application;
        private Activity currentActivity;
        private long loadTime = 0;

        /**
         * Registering for activity callbacks supplies currentActivity; observing the process
         * lifecycle supplies the foreground event that triggers showing.
         */
        public AdMobAppOpen(Application application) {
            this.application = application;
            this.application.registerActivityLifecycleCallbacks(this);
            ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
        }

        /**
         * ProcessLifecycleOwner sends ON_START when the app as a whole comes to the foreground,
         * not for each activity start.
         */
        @OnLifecycleEvent(Lifecycle.Event.ON_START)
        public void onStart() {
            showAdIfAvailable();
        }

        /**
         * Requests an app open ad unless a fresh one is already held; the result arrives later, so
         * the first foreground event only starts loading.
         */
        public void fetchAd() {
            // Skipping here stops an ad younger than four hours from being replaced by a new
            // request.
            if (isAdAvailable()) {
                return;
            }

            AppOpenAd.AppOpenAdLoadCallback loadCallback =
                    new AppOpenAd.AppOpenAdLoadCallback() {
                        /** Called when an app open ad has loaded. */
                        @Override
                        public void onAdLoaded(AppOpenAd ad) {
                            // Recording the load time lets isAdAvailable expire the ad four hours
                            // after this moment.
                            appOpenAd = ad;
                            loadTime = (new Date()).getTime();
                        }

                        /** Called when an app open ad has failed to load. */
                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            // Nothing is stored on failure, so appOpenAd stays null and the next
                            // foreground event requests again.
                            super.onAdFailedToLoad(loadAdError);
                        }
                    };
            AdRequest request = new AdRequest.Builder().build();
            // 1 is the portrait orientation
            AppOpenAd.load(application, Objects.requireNonNull(AdManager.config.optJSONObject("admob")).optString("appopen"), request, 1, loadCallback);
        }

        /**
         * Shows the ad if one isn't already showing.
         */
        public void showAdIfAvailable() {
            // Only show ad if there is not already an app open ad currently showing
            // and an ad is available.
            if (!isShowingAd && isAdAvailable()) {
                // The callback clears the held ad and the flag when closed, then loads the next ad
                // so a later return to the app has one ready.
                FullScreenContentCallback fullScreenContentCallback =
                        new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // Set the reference to null so isAdAvailable() returns false.
                                appOpenAd = null;
                                isShowingAd = false;

                                // fetchAd finds no ad after the reset above, so a new request is
                                // always sent here.
                                fetchAd();
                            }

                            // On a show failure the ad is kept and the flag is unchanged, so the
                            // next foreground event tries the same ad again while it is still
                            // fresh.
                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {}

                            @Override
                            public void onAdShowedFullScreenContent() {
                                isShowingAd = true;
                            }
                        };
                appOpenAd.setFullScreenContentCallback(fullScreenContentCallback);
                appOpenAd.show(currentActivity);
            } else {
                // Reached when nothing fresh is held or an ad is already on screen; in the latter
                // case fetchAd returns early because the held ad is still fresh.
                fetchAd();
            }
        }

        /** Returns true if ad was loaded in the last four hours. */
        public boolean isAdAvailable() {
            // loadTime starts at 0, but appOpenAd is null until a load succeeds, so the time check
            // only matters after a real load.
            return appOpenAd != null && wasLoadTimeLessThanNHoursAgo(4);
        }

        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}

        /**
         * Both started and resumed update the activity so show uses whichever is now in front.
         */
        public void onActivityStarted(Activity activity) {
            currentActivity = activity;
        }

        public void onActivityResumed(Activity activity) {
            currentActivity = activity;
        }

        public void onActivityStopped(Activity activity) {}

        public void onActivityPaused(Activity activity) {}

        public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {}

        /**
         * Any destroyed activity clears the reference, even if a different activity is now in
         * front, until the next start or resume sets it again.
         */
        public void onActivityDestroyed(Activity activity) {
            currentActivity = null;
        }

        /** Utility method to check if ad was loaded less than n hours ago. */
        private boolean wasLoadTimeLessThanNHoursAgo(long numHours) {
            // Example for numHours 4: the limit is 3,600,000 × 4 = 14,400,000 ms, so an ad loaded
            // 5 hours ago (18,000,000 ms) is no longer available.
            long dateDifference = (new Date()).getTime() - this.loadTime;
            long numMilliSecondsPerHour = 3600000;
            return (dateDifference < (numMilliSecondsPerHour * numHours));
        }
    }
}
