/*
 * A funnel step with three parts: a next button that goes through a large ad to
 * ProduceFunnelActivity, a rate button that opens this app's Play Store listing by package name,
 * and a small ad in small_space.
 */
package com.dordezo.catalog;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.dordezo.R;
import com.dordezo.funnel.AdManager;

public class RateFunnelActivity extends AppCompatActivity {

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.funnel_rate);


        ImageView nextButton = findViewById(R.id.next);
        ImageView rateButton = findViewById(R.id.rate);

        nextButton.setOnClickListener(v -> AdManager.displayLargeAd(this, new Intent(this, ProduceFunnelActivity.class)));
        rateButton.setOnClickListener(v -> startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName()))));
        AdManager.displaySmallAd(findViewById(R.id.small_space));
    }
}
