/*
 * Shows web-based ads by loading URLs from the "web" config object into WebViews. Small (100 dp)
 * and medium (350 dp) ads go inline into a given container. The large ad is a full-screen activity
 * whose close control appears after a countdown. Closing it starts the intent passed in, if there
 * was one. Links tapped inside any of these ads open outside the ad view.
 */
package com.dordezo.ads;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.dordezo.R;
import com.dordezo.funnel.AdManager;

import java.util.Objects;

public class WebAds {

    /**
     * The content string is loaded as a URL with caching off, so each show fetches the ad again.
     * width and height are pixel sizes or layout constants such as MATCH_PARENT.
     */
    public static void initWebView(final LinearLayout adContainer, String content, int width, int height) {
        WebView webView = new WebView(adContainer.getContext());
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(content);
        webView.setLayoutParams(new LinearLayout.LayoutParams(width, height));
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Links never load inside the ad itself. With web.inapp true, http(s) links open
                // in WebViewActivity; any other scheme goes to an ACTION_VIEW intent, dropped when
                // no installed app handles it.
                if (Objects.requireNonNull(AdManager.config.optJSONObject("web")).optBoolean("inapp") && (url == null || url.startsWith("http://") || url.startsWith("https://"))) {
                    // A null url also takes this branch when in-app is on.
                    adContainer.getContext().startActivity(new Intent(adContainer.getContext(), WebViewActivity.class)
                            .putExtra("url", url));
                } else {
                    try {
                        adContainer.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (ActivityNotFoundException ignored) {
                    }
                }
                // Returning true for every URL keeps the ad WebView on its own page.
                return true;
            }
        });
        // Downloads from the ad are handed to the system as a view intent for the download URL.
        webView.setDownloadListener((url, userAgent, contentDisposition, mimetype, contentLength) ->
                adContainer.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url))));
        adContainer.addView(webView);
    }

    public static void showWebLargeAd(Context context, Intent intent) {
        // The pending intent travels as a Parcelable extra and is started when the large ad is
        // closed; without it, closing simply finishes.
        if (intent != null)
            context.startActivity(new Intent(context, WebLargeAd.class).putExtra("intent", intent));
        else
            context.startActivity(new Intent(context, WebLargeAd.class));
    }

    public static void showWebMediumAd(LinearLayout adContainer) {
        // 350 dp is turned into pixels for the current display by DialogHelper.getDpInPx.
        initWebView(adContainer, Objects.requireNonNull(AdManager.config.optJSONObject("web")).optString("medium"), ViewGroup.LayoutParams.MATCH_PARENT, DialogHelper.getDpInPx(adContainer.getContext(), 350));
    }

    public static void showWebSmallAd(LinearLayout adContainer) {
        // Same as the medium ad, but uses the "small" URL and a 100 dp height.
        initWebView(adContainer, Objects.requireNonNull(AdManager.config.optJSONObject("web")).optString("small"), ViewGroup.LayoutParams.MATCH_PARENT, DialogHelper.getDpInPx(adContainer.getContext(), 100));
    }

    public static class WebLargeAd extends AppCompatActivity {
        /**
         * Back is ignored, so the countdown's close control is the only way out. With no countdown
         * (a negative "timer") there is no cross, so back continues as the cross would.
         */
        @Override
        public void onBackPressed() {
            if (Objects.requireNonNull(AdManager.config.optJSONObject("web")).optInt("timer") < 0) {
                if (getIntent().hasExtra("intent"))
                    startActivity(getIntent().getParcelableExtra("intent"));
                finish();
            }
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.web_large);
            final LinearLayout adContainer = findViewById(R.id.big_space);
            // The large ad fills its container in both directions.
            initWebView(adContainer, Objects.requireNonNull(AdManager.config.optJSONObject("web")).optString("large"), LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            CardView progressCard = findViewById(R.id.progress);
            final TextView timer = findViewById(R.id.timer);
            // A negative "timer" hides the countdown card and never starts it; back then leaves.
            // A missing one reads as 0 and finishes at once. For example, 5 gives 5000 ms with a tick each second.
            if (Objects.requireNonNull(AdManager.config.optJSONObject("web")).optInt("timer") < 0)
                progressCard.setVisibility(View.GONE);
            else
                new CountDownTimer(Objects.requireNonNull(AdManager.config.optJSONObject("web")).optInt("timer") * 1000L, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        // The remaining time is shown in whole seconds and rounds down, so 2500 ms
                        // shows 2.
                        timer.setText(String.valueOf((int) (millisUntilFinished / 1000)));
                    }

                    @Override
                    public void onFinish() {
                        timer.setText("\u2716");
                        // The close listener is attached only after the countdown ends, so taps on
                        // the timer before then do nothing.
                        timer.setOnClickListener(v -> {
                            if (getIntent().hasExtra("intent"))
                                startActivity(getIntent().getParcelableExtra("intent"));
                            // The pending intent starts before finish(), so the next screen
                            // follows the ad directly.
                            finish();
                        });
                    }
                }.start();
        }
    }
}
