/*
 * Holds back a forwarded Intent, taken from the "intent" parcelable extra, until a web page from
 * the locker "link" config navigates to a URL that contains the locker "key". Reaching that URL
 * starts the Intent and closes this screen; a main-frame load error instead hands the Intent to
 * AdManager.displayLargeAd. When a page finishes loading, the WebView is shown directly, or, if
 * "popup" is true, a verify prompt replaces the loading view and its button reveals the WebView.
 * The "reset" flag decides what completion does: it either zeroes AdManager.lockerDelayCount and
 * doubles "delay" once, or records "locker_finished" in the "prefs" preferences.
 */
package com.dordezo.ads4;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.dordezo.R;
import com.dordezo.funnel.AdManager;

import java.util.Objects;

import org.json.JSONException;

public class LockerActivity extends AppCompatActivity {

    /**
     * Assigned in onCreate before the click lambda or onBackPressed can read it.
     */
    WebView offerWall;

    @Override
    protected void onCreate(Bundle onSavedInstanceState) {
        super.onCreate(onSavedInstanceState);
        setContentView(R.layout.view_locker);

        //InitializeViews
        LinearLayout loading = findViewById(R.id.loading);
        LinearLayout verify = findViewById(R.id.verify);
        CardView verify_button = findViewById(R.id.verify_button);

        //Set onClicks
        verify_button.setOnClickListener(v -> offerWall.setVisibility(View.VISIBLE));


        //Get Intent as Parcelable
        Intent intent = getIntent().getParcelableExtra("intent");

        //Configurar el OfferWall
        offerWall = findViewById(R.id.offerWall);
        offerWall.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // This runs for every page the WebView finishes, not only the first, so each
                // navigation inside the wall re-applies the popup choice.
                if (Objects.requireNonNull(AdManager.config.optJSONObject("locker")).optBoolean("popup")) {
                    verify.setVisibility(View.VISIBLE);
                    loading.setVisibility(View.GONE);
                } else {
                    offerWall.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //Check if Key URL is loaded
                if (url.contains(Objects.requireNonNull(AdManager.config.optJSONObject("locker")).optString("key"))) {

                    //Check if reset enabled
                    if (Objects.requireNonNull(AdManager.config.optJSONObject("locker")).optBoolean("reset")) {
                        //Reset and progressive delay
                        AdManager.lockerDelayCount = 0;
                        // The doubling is guarded by AdManager.lockerIntroduced, which is set
                        // before the put, so it happens at most once while that flag stays true. A
                        // delay of 3 becomes 6; a missing delay reads as 0 and stays 0.
                        if (!AdManager.lockerIntroduced) {
                            try {
                                AdManager.lockerIntroduced = true;
                                Objects.requireNonNull(AdManager.config.optJSONObject("locker")).put("delay", Objects.requireNonNull(AdManager.config.optJSONObject("locker")).optInt("delay") * 2);
                            } catch (JSONException ignored) {
                            }
                        }
                    } else {        //Mark locker as finished
                        // apply writes the flag asynchronously. This branch leaves the delay
                        // values as they are.
                        getSharedPreferences("prefs", MODE_PRIVATE).edit().putBoolean("locker_finished", true).apply();
                    }
                    // The same Intent that arrived as the extra is launched. finish then removes
                    // the locker from the back stack.
                    startActivity(intent);
                    finish();
                } else {
                    //Return false so URL is loaded
                    if (url.startsWith("http://") || url.startsWith("https://")) {
                        // Returning false lets the WebView load web URLs itself.
                        return false;
                    }

                    //Open external apps; a link that no installed app handles is dropped
                    try {
                        // Any other scheme is handed to the system as ACTION_VIEW. The true return
                        // stops the WebView from trying to load it.
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (ActivityNotFoundException ignored) {
                    }
                    return true;
                }
                // Reached only on the key-URL path. The WebView may still start loading that URL
                // while the activity is finishing.
                return false;
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // This overload reports errors for any resource; only the main page's failure
                // abandons the locker for a large ad.
                super.onReceivedError(view, request, error);
                if (!request.isForMainFrame()) return;
                //Display other ads because of error
                AdManager.displayLargeAd(LockerActivity.this, intent);
                // Finishing keeps the broken locker off the back stack once the fallback ad takes
                // over the launch.
                finish();
            }
        });

        //Permitir que puedan descargar apps
        offerWall.setDownloadListener((url, userAgent, contentDisposition, mimetype, contentLength) -> {
            // Every download the page starts is given to the system as a plain ACTION_VIEW of its
            // URL.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        });

        //Allow JavaScript on OfferWall
        offerWall.getSettings().setJavaScriptEnabled(true);
        //Load locker URl on OfferWall
        offerWall.loadUrl(Objects.requireNonNull(AdManager.config.optJSONObject("locker")).optString("link"));
    }

    //Amortiguar el onBackAction
    @Override
    public void onBackPressed() {
        // Back first walks the WebView's own history, and only leaves the locker when there is no
        // earlier page.
        if (offerWall.canGoBack()) {
            offerWall.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
