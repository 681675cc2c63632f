/*
 * Chooses and shows ads from several networks based on the shared static JSON config. For each
 * format (large, small or medium), a network code is drawn at random from config.networks. A
 * per-format counter checked against config.delay decides whether this call tries an ad, and a
 * network that fails can walk config.fallback in array order. Large ads carry an Intent, which is
 * started directly whenever no ad is tried, and showContentLocker may route that Intent through
 * LockerActivity first. initPromoted drives a promoted-content WebView from
 * config.settings.promoted, and all state here is static with no locking.
 */
package com.dordezo.funnel;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.dordezo.ads.DialogHelper;
import com.dordezo.ads.IronSourceAds;
import com.dordezo.ads.VungleAds;
import com.dordezo.ads.WebAds;
import com.dordezo.ads.WebViewActivity;
import com.dordezo.ads2.AdMobHelper;
import com.dordezo.ads2.AppodealAds;
import com.dordezo.ads2.TapdaqAds;
import com.dordezo.ads3.YandexAds;
import com.dordezo.ads4.FacebookAds;
import com.dordezo.ads4.LockerActivity;
import com.dordezo.ads4.UnityAdsHelper;
import com.dordezo.catalog.MoPubAds;
import com.startapp.sdk.adsbase.StartAppSDK;

import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdManager {
    /**
     * Network codes as they appear in the networks and fallback arrays of config; any other value
     * reaches the default branch for large ads or no branch at all for small and medium ones.
     */
    public static final int FACEBOOK = 1;
    public static final int YANDEX = 2;
    public static final int STARTIO = 3;
    public static final int UNITY = 4;
    public static final int ADMOB = 5;
    public static final int TAPDAQ = 6;
    public static final int APPODEAL = 7;
    public static final int MOPUB = 8;
    public static final int IRONSRC = 9;
    public static final int VUNGLE = 10;
    /**
     * The WebAds calls take no order index, unlike every other network in the switches below.
     */
    public static final int WEB = 99;
    /**
     * Passed as the order of a first attempt: the fallback methods pre-increment nextOrder, so a
     * walk that starts from -1 begins at index 0 of the fallback array.
     */
    private static final int ORDER = -1;
    /**
     * Read by every method here; while it is empty every isNull check is true, so large ads just
     * start their Intent and small and medium ads do nothing.
     */
    public static JSONObject config = new JSONObject();
    public static JSONObject extraConfig = new JSONObject();
    public static JSONArray extraList = new JSONArray();
    /**
     * Per-format call counters compared with config.delay; each resets to 0 only after its format
     * tries an ad.
     */
    public static int largeAdDelayCount = 0, smallAdDelayCount = 0, mediumAdDelayCount = 0, rewardedDelayCount = 0;
    /**
     * Counts qualifying locker checks; unlike the ad counters it is never reset here, so once it
     * reaches locker.delay every later qualifying check shows the locker.
     */
    public static int lockerDelayCount = 0;
    public static boolean lockerIntroduced = false;

    /**
     * Runs each network helper's setup with the same Context, one after another; an exception from
     * one helper propagates and skips the helpers after it.
     */
    public static void initialize(Context context) {
        initializeOneSignal(context);
        FacebookAds.initialize(context);
        YandexAds.initialize(context);
        StartIoAds.initialize(context);
        UnityAdsHelper.initialize(context);
        AdMobHelper.initialize(context);
        TapdaqAds.initialize(context);
        MoPubAds.initialize(context);
        AppodealAds.initialize(context);
        IronSourceAds.initialize(context);
        VungleAds.initialize(context);
    }

    public static void initializeOneSignal(final Context context) { }

    public static void setConsentStatus(Context context, boolean status) {
        // Records the consent choice with StartApp, stamped with the time of this call in
        // milliseconds.
        StartAppSDK.setUserConsent(context, "pas", System.currentTimeMillis(), status);
    }

    public static void initPromoted(final WebView promoted) {
        // Hides the view when settings or settings.promoted is missing, null or an empty string; a
        // settings value that is present but not a JSON object makes requireNonNull throw.
        if (config.isNull("settings") || Objects.requireNonNull(config.optJSONObject("settings")).isNull("promoted") || config.optJSONObject("settings").optString("promoted").isEmpty()) {
            promoted.setVisibility(View.GONE);
        } else {
            final Context context = promoted.getContext();
            // With no cache the promoted page is fetched fresh on each load.
            promoted.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
            promoted.getSettings().setJavaScriptEnabled(true);
            promoted.loadUrl(Objects.requireNonNull(config.optJSONObject("settings")).optString("promoted"));
            promoted.setBackgroundColor(Color.TRANSPARENT);
            // Downloads are not handled in the WebView; the URL is handed as an ACTION_VIEW Intent
            // to whatever app handles it.
            promoted.setDownloadListener((url, userAgent, contentDisposition, mimetype, contentLength) -> context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url))));
            promoted.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    // A page that finishes while DialogHelper reports no connection is hidden, so
                    // an offline error page does not stay on screen.
                    if (!DialogHelper.isConnected(context)) {
                        view.setVisibility(View.GONE);
                    }
                    super.onPageFinished(view, url);
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    if (url.contains("https://play.google.com/store/apps/details?id=")) {
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + url.replaceFirst("^(.*?)?id=", ""))));
                    } else if (url.startsWith("http://") || url.startsWith("https://")) {
                        // Other web links open in WebViewActivity, with the URL in the "url"
                        // extra, instead of inside this view.
                        context.startActivity(new Intent(context, WebViewActivity.class).putExtra("url", url));
                    } else {
                        // Other schemes go to whatever app handles them; a link that none handles
                        // is dropped.
                        try {
                            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                        } catch (ActivityNotFoundException ignored) {
                        }
                    }
                    // Returning true for every URL means this WebView never navigates away from
                    // the promoted page by itself.
                    return true;
                }

                @Override
                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                    super.onReceivedError(view, errorCode, description, failingUrl);
                    // Any load error hides the view.
                    view.setVisibility(View.GONE);
                }
            });
        }
    }

    public static void showContentLocker(final Context context, final Intent intent) {
        // app_opened and locker_finished are read from these prefs but not written in this class.
        final SharedPreferences prefs = context.getSharedPreferences("prefs", Context.MODE_PRIVATE);
        // A missing or non-object locker entry makes lockerSettings null, which always leads to
        // the large ad.
        final JSONObject lockerSettings = config.optJSONObject("locker");
        // All must hold: link and key non-empty, app_opened a multiple of frequency (frequency 3
        // opens on 0, 3, 6…; a missing or zero frequency only on 0), and locker_finished unset.
        if (((lockerSettings != null && !lockerSettings.isNull("link") && !lockerSettings.optString("link").isEmpty()
                && !lockerSettings.isNull("key") && !lockerSettings.optString("key").isEmpty()
                && isLockerTurn(prefs.getInt("app_opened", 0), lockerSettings.optInt("frequency"))
                && !prefs.getBoolean("locker_finished", false)) && lockerDelayCount++ >= lockerSettings.optInt("delay"))) {
            // Reached only when lockerDelayCount, incremented only after every other condition
            // holds, is at least locker.delay: with delay 2 the first two qualifying calls fall
            // through to displayLargeAd, and the third and all later ones show the locker, which
            // gets the original Intent in the "intent" extra.
            context.startActivity(new Intent(context, LockerActivity.class).putExtra("intent", intent));
        } else {
            // Any unmet condition falls back to the normal interstitial path with the same Intent.
            displayLargeAd(context, intent);
        }
    }

    /**
     * True when this app open is a multiple of the locker frequency (frequency 3: opens 0, 3, 6…);
     * a missing or zero frequency makes only open 0 a locker turn.
     */
    public static boolean isLockerTurn(int appOpened, int frequency) {
        // A negative frequency acts like its absolute value, since Java's % gives zero for any
        // multiple whatever the divisor's sign.
        return (frequency == 0 ? appOpened : appOpened % frequency) == 0;
    }

    public static void displayLargeAd(final Context context, final Intent intent) {
        // The counter is post-incremented and compared for equality, so with delay.large 2 the
        // calls see 0, 1 and 2, and the third call tries an ad and resets it; delay 0 tries on
        // every call. The counter does not move while networks is null, and a networks entry
        // without a delay object makes requireNonNull throw.
        if (!config.isNull("networks") && largeAdDelayCount++ == Objects.requireNonNull(config.optJSONObject("delay")).optInt("large")) {
            // Flooring Math.random() times the array length gives a uniform index: with 3 entries,
            // 0.7 gives 2.1 and so index 2. An empty large array still reads index 0 through
            // optInt, which yields 0 and lands in default.
            switch (Objects.requireNonNull(config.optJSONObject("networks")).optJSONArray("large").optInt((int) Math.floor(Math.random() * Objects.requireNonNull(config.optJSONObject("networks")).optJSONArray("large").length()))) {
                case FACEBOOK:
                    // ORDER marks this as a first attempt rather than a position in the fallback
                    // array.
                    FacebookAds.showFacebookLargeAd(context, intent, ORDER);
                    break;
                case YANDEX:
                    YandexAds.showYandexLargeAd(context, intent, ORDER);
                    break;
                case STARTIO:
                    StartIoAds.showStartIoInterstitial(context, intent, ORDER);
                    break;
                case UNITY:
                    UnityAdsHelper.showUnityLargeAd(context, intent, ORDER);
                    break;
                case ADMOB:
                    AdMobHelper.showAdMobLargeAd(context, intent, ORDER);
                    break;
                case TAPDAQ:
                    TapdaqAds.showTapdaqLargeAd(context, intent, ORDER);
                    break;
                case APPODEAL:
                    AppodealAds.showAppodealLargeAd(context, intent, ORDER);
                    break;
                case MOPUB:
                    MoPubAds.showMoPubLargeAd(context, intent, ORDER);
                    break;
                case IRONSRC:
                    IronSourceAds.showIronSrcLargeAd(context, intent, ORDER);
                    break;
                case VUNGLE:
                    VungleAds.showVungleInterstitial(context, intent, ORDER);
                    break;
                case WEB:
                    WebAds.showWebLargeAd(context, intent);
                    break;
                default:
                    // An unknown code shows no ad and just starts the Intent, if there is one.
                    if (intent != null) {
                        context.startActivity(intent);
                    }
            }
            // The reset follows every branch, including default, so the count restarts whether or
            // not an ad appeared.
            largeAdDelayCount = 0;
        } else {
            // Not this call's turn: the Intent goes straight through, and a null Intent means
            // nothing happens.
            if (intent != null) {
                context.startActivity(intent);
            }
        }
    }

    /**
     * order is the network that just failed and nextOrder is its position in fallback.large. The
     * walk ends when the index reaches the array length, or at once with no fallback.large.
     */
    public static void displayLargeAdFallback(int order, Context context, Intent intent, int nextOrder) {
        // Closes DialogHelper's dialog before trying the next network or giving up.
        DialogHelper.dismissDialog();
        // Example: with fallback.large [5, 1, 99] and network 5 failing on a first attempt
        // (nextOrder -1), index 0 holds 5, the failed code, so the method recurses to index 1 and
        // shows Facebook with nextOrder 1. Only the code passed as order is skipped; earlier
        // failures are not remembered.
        if (config.optJSONObject("fallback") != null && config.optJSONObject("fallback").optJSONArray("large") != null
                && ++nextOrder < Objects.requireNonNull(config.optJSONObject("fallback")).optJSONArray("large").length()) {
            if (!config.isNull("fallback") && Objects.requireNonNull(config.optJSONObject("fallback")).optJSONArray("large").optInt(nextOrder) != order) {
                switch (Objects.requireNonNull(config.optJSONObject("fallback")).optJSONArray("large").optInt(nextOrder)) {
                    case FACEBOOK:
                        FacebookAds.showFacebookLargeAd(context, intent, nextOrder);
                        break;
                    case YANDEX:
                        YandexAds.showYandexLargeAd(context, intent, nextOrder);
                        break;
                    case STARTIO:
                        StartIoAds.showStartIoInterstitial(context, intent, nextOrder);
                        break;
                    case UNITY:
                        UnityAdsHelper.showUnityLargeAd(context, intent, nextOrder);
                        break;
                    case ADMOB:
                        AdMobHelper.showAdMobLargeAd(context, intent, nextOrder);
                        break;
                    case TAPDAQ:
                        TapdaqAds.showTapdaqLargeAd(context, intent, nextOrder);
                        break;
                    case APPODEAL:
                        AppodealAds.showAppodealLargeAd(context, intent, nextOrder);
                        break;
                    case MOPUB:
                        MoPubAds.showMoPubLargeAd(context, intent, nextOrder);
                        break;
                    case IRONSRC:
                        IronSourceAds.showIronSrcLargeAd(context, intent, nextOrder);
                        break;
                    case VUNGLE:
                        VungleAds.showVungleInterstitial(context, intent, nextOrder);
                        break;
                    case WEB:
                        WebAds.showWebLargeAd(context, intent);
                        break;
                    default:
                        // A code that no case matches ends the walk by starting the Intent.
                        if (intent != null) {
                            context.startActivity(intent);
                        }
                }
            } else {
                // Skipping an entry recurses with the advanced index, so recursion depth is
                // bounded by the array length.
                displayLargeAdFallback(order, context, intent, nextOrder);
            }
        } else {
            // Walk exhausted or no fallback.large array: the Intent, if any, is started so the
            // user still moves on.
            if (intent != null) {
                DialogHelper.dismissDialog();
                context.startActivity(intent);
            }
        }
    }

    public static void displaySmallAd(final LinearLayout container) {
        // Same post-increment counter rule as displayLargeAd, checked against delay.small; with no
        // Intent here, a skipped turn leaves the container as it was.
        if (!config.isNull("networks") && smallAdDelayCount++ == Objects.requireNonNull(config.optJSONObject("delay")).optInt("small")) {
            // Cleared before the switch, so an unknown code or an empty small array leaves the
            // container empty until the next tried turn.
            container.removeAllViews();
            switch (Objects.requireNonNull(config.optJSONObject("networks")).optJSONArray("small").optInt((int) Math.floor(Math.random() * Objects.requireNonNull(config.optJSONObject("networks")).optJSONArray("small").length()))) {
                case FACEBOOK:
                    FacebookAds.showFacebookSmallAd(container, ORDER);
                    break;
                case YANDEX:
                    YandexAds.showYandexBanner(container, ORDER);
                    break;
                case STARTIO:
                    StartIoAds.showStartIoBanner(container, ORDER);
                    break;
                case UNITY:
                    UnityAdsHelper.showUnityBanner(container, ORDER);
                    break;
                case ADMOB:
                    AdMobHelper.showAdMobSmallAd(container, ORDER);
                    break;
                case TAPDAQ:
                    TapdaqAds.showTapdaqBanner(container, ORDER);
                    break;
                case APPODEAL:
                    AppodealAds.showAppodealBanner(container, ORDER);
                    break;
                case MOPUB:
                    MoPubAds.showMoPubBanner(container, ORDER);
                    break;
                case IRONSRC:
                    IronSourceAds.showIronSrcBanner(container, ORDER);
                    break;
                case VUNGLE:
                    VungleAds.showVungleBanner(container, ORDER);
                    break;
                case WEB:
                    WebAds.showWebSmallAd(container);
                    break;
            }
            // Reset after any code, including one with no case.
            smallAdDelayCount = 0;
        }
    }

    /**
     * Mirrors displayLargeAdFallback for banners listed in fallback.small; when the walk ends
     * nothing is done and the container keeps its current views.
     */
    public static void displaySmallAdFallback(int order, LinearLayout container, int nextOrder) {
        if (config.optJSONObject("fallback") != null && config.optJSONObject("fallback").optJSONArray("small") != null
                && ++nextOrder < Objects.requireNonNull(config.optJSONObject("fallback")).optJSONArray("small").length()) {
            if (!config.isNull("fallback") && Objects.requireNonNull(config.optJSONObject("fallback")).optJSONArray("small").optInt(nextOrder) != order) {
                // The container is cleared only once a different network is chosen, so skipped
                // entries do not empty it.
                container.removeAllViews();
                switch (Objects.requireNonNull(config.optJSONObject("fallback")).optJSONArray("small").optInt(nextOrder)) {
                    case FACEBOOK:
                        FacebookAds.showFacebookSmallAd(container, nextOrder);
                        break;
                    case YANDEX:
                        YandexAds.showYandexBanner(container, nextOrder);
                        break;
                    case STARTIO:
                        StartIoAds.showStartIoBanner(container, nextOrder);
                        break;
                    case UNITY:
                        UnityAdsHelper.showUnityBanner(container, nextOrder);
                        break;
                    case ADMOB:
                        AdMobHelper.showAdMobSmallAd(container, nextOrder);
                        break;
                    case TAPDAQ:
                        TapdaqAds.showTapdaqBanner(container, nextOrder);
                        break;
                    case APPODEAL:
                        AppodealAds.showAppodealBanner(container, nextOrder);
                        break;
                    case MOPUB:
                        MoPubAds.showMoPubBanner(container, nextOrder);
                        break;
                    case IRONSRC:
                        IronSourceAds.showIronSrcBanner(container, nextOrder);
                        break;
                    case VUNGLE:
                        VungleAds.showVungleBanner(container, nextOrder);
                        break;
                    case WEB:
                        WebAds.showWebSmallAd(container);
                        break;
                }
            } else {
                // Skips the entry equal to the failed code and tries the next index.
                displaySmallAdFallback(order, container, nextOrder);
            }
        }
    }

    public static void displayMediumAd(final LinearLayout container) {
        // Uses delay.medium and networks.medium with the same counter rule as the other formats.
        if (!config.isNull("networks") && mediumAdDelayCount++ == Objects.requireNonNull(config.optJSONObject("delay")).optInt("medium")) {
            container.removeAllViews();
            // For this size Tapdaq and Appodeal are asked for native ads, while the other networks
            // get rectangle or medium calls.
            switch (Objects.requireNonNull(config.optJSONObject("networks")).optJSONArray("medium").optInt((int) Math.floor(Math.random() * Objects.requireNonNull(config.optJSONObject("networks")).optJSONArray("medium").length()))) {
                case FACEBOOK:
                    FacebookAds.showFacebookMediumAd(container, ORDER);
                    break;
                case YANDEX:
                    YandexAds.showYandexMediumAd(container, ORDER);
                    break;
                case STARTIO:
                    StartIoAds.showStartIoRectangle(container, ORDER);
                    break;
                case UNITY:
                    UnityAdsHelper.showUnityRectangle(container, ORDER);
                    break;
                case ADMOB:
                    AdMobHelper.showAdMobMediumAd(container, ORDER);
                    break;
                case TAPDAQ:
                    TapdaqAds.showTapdaqNative(container, ORDER);
                    break;
                case APPODEAL:
                    AppodealAds.showAppodealNative(container, ORDER);
                    break;
                case MOPUB:
                    MoPubAds.showMoPubMediumAd(container, ORDER);
                    break;
                case IRONSRC:
                    IronSourceAds.showIronSrcRectangle(container, ORDER);
                    break;
                case VUNGLE:
                    VungleAds.showVungleRectangle(container, ORDER);
                    break;
                case WEB:
                    WebAds.showWebMediumAd(container);
                    break;
            }
            // Reset after any code, including one with no case.
            mediumAdDelayCount = 0;
        }
    }

    /**
     * Mirrors displaySmallAdFallback for fallback.medium; an exhausted walk leaves the container
     * untouched.
     */
    public static void displayMediumAdFallback(int order, LinearLayout container, int nextOrder) {
        if (config.optJSONObject("fallback") != null && config.optJSONObject("fallback").optJSONArray("medium") != null
                && ++nextOrder < Objects.requireNonNull(config.optJSONObject("fallback")).optJSONArray("medium").length()) {
            if (!config.isNull("fallback") && Objects.requireNonNull(config.optJSONObject("fallback")).optJSONArray("medium").optInt(nextOrder) != order) {
                container.removeAllViews();
                switch (Objects.requireNonNull(config.optJSONObject("fallback")).optJSONArray("medium").optInt(nextOrder)) {
                    case FACEBOOK:
                        FacebookAds.showFacebookMediumAd(container, nextOrder);
                        break;
                    case YANDEX:
                        YandexAds.showYandexMediumAd(container, nextOrder);
                        break;
                    case STARTIO:
                        StartIoAds.showStartIoRectangle(container, nextOrder);
                        break;
                    case UNITY:
                        UnityAdsHelper.showUnityRectangle(container, nextOrder);
                        break;
                    case ADMOB:
                        AdMobHelper.showAdMobMediumAd(container, nextOrder);
                        break;
                    case TAPDAQ:
                        TapdaqAds.showTapdaqNative(container, nextOrder);
                        break;
                    case APPODEAL:
                        AppodealAds.showAppodealNative(container, nextOrder);
                        break;
                    case MOPUB:
                        MoPubAds.showMoPubMediumAd(container, nextOrder);
                        break;
                    case IRONSRC:
                        IronSourceAds.showIronSrcRectangle(container, nextOrder);
                        break;
                    case VUNGLE:
                        VungleAds.showVungleRectangle(container, nextOrder);
                        break;
                    case WEB:
                        WebAds.showWebMediumAd(container);
                        break;
                }
            } else {
                displayMediumAdFallback(order, container, nextOrder);
            }
        }
    }

}
