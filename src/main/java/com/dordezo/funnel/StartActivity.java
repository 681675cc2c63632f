/*
 * Entry screen: it initializes AdManager, can show a Start.io splash, and wires four controls.
 * Start and settings open their screens only through AdManager.displayLargeAd with the target
 * intent. Rate opens the store page, share sends a plain-text message, and back reaches
 * CloseActivity through the same large-ad call.
 */
package com.dordezo.funnel;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.dordezo.R;
import com.dordezo.ads4.CloseActivity;
import com.dordezo.catalog.ModuleListActivity;
import com.dordezo.catalog.SettingsActivity;
import com.startapp.sdk.ads.splash.SplashConfig;
import com.startapp.sdk.adsbase.StartAppAd;

import java.util.Objects;

public class StartActivity extends AppCompatActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called first, so that the reads of AdManager.config and the ad calls below come after
        // initialization.
        AdManager.initialize(this);
        setContentView(R.layout.view_start);

        // The splash is shown only when config has a non-null "startio" object whose "splash" flag
        // is true; the custom layout replaces the SDK's default splash screen.
        if (!AdManager.config.isNull("startio") &&
                Objects.requireNonNull(AdManager.config.optJSONObject("startio")).optBoolean("splash")) {
            StartAppAd.showSplash(this, savedInstanceState,
                    new SplashConfig()
                            .setTheme(SplashConfig.Theme.USER_DEFINED)
                            .setCustomScreen(R.layout.splash_startio));
        }

        TextView start = findViewById(R.id.start);
        CardView rate = findViewById(R.id.rate);
        CardView share = findViewById(R.id.share);
        CardView settings = findViewById(R.id.settings);

        start.setOnClickListener(v -> AdManager.displayLargeAd(this, new Intent(this, ModuleListActivity.class)));
        settings.setOnClickListener(v -> AdManager.displayLargeAd(this, new Intent(this, SettingsActivity.class)));

        rate.setOnClickListener(v -> {
            try {
                // Any failure to open the web listing, such as no browser being available, is
                // swallowed, and the tap then does nothing.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
            } catch (Exception ignored) {
            }
        });

        share.setOnClickListener(v -> {
            // Html.fromHtml turns the app name resource into plain text before the store link is
            // appended.
            String shareBody = Html.fromHtml(getResources().getString(R.string.app_name)).toString();

            Intent sharingIntent = new Intent();
            sharingIntent.setAction(Intent.ACTION_SEND);
            sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody + "\n\nDownload now:\nhttps://play.google.com/store/apps/details?id=" + getPackageName());
            sharingIntent.setType("text/plain");

            startActivity(sharingIntent);
        });

        AdManager.initPromoted(findViewById(R.id.promoted_space));
        AdManager.displaySmallAd(findViewById(R.id.small_space));
    }

    @Override
    public void onBackPressed() {
        // The default back behaviour is not called. Leaving this screen goes through the large-ad
        // call with a CloseActivity intent, which is launched without a transition animation.
        AdManager.displayLargeAd(this, new Intent(this, CloseActivity.class).addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION));
    }


}
