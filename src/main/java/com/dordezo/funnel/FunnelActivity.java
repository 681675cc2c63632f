/*
 * Shows a two-image choice screen where either image sends the user to RateFunnelActivity through
 * AdManager.displayLargeAd, so an interstitial may come first, and asks for a banner in
 * small_space once when created.
 */
package com.dordezo.funnel;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.dordezo.R;
import com.dordezo.catalog.RateFunnelActivity;

public class FunnelActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.funnel_system);

        ImageView androidView = findViewById(R.id.android);
        ImageView iosView = findViewById(R.id.ios);

        // Both images lead to the same screen; AdManager's delay counter decides whether this tap
        // shows an ad first.
        androidView.setOnClickListener(v -> AdManager.displayLargeAd(FunnelActivity.this, new Intent(FunnelActivity.this, RateFunnelActivity.class)));
        iosView.setOnClickListener(v -> AdManager.displayLargeAd(FunnelActivity.this, new Intent(FunnelActivity.this, RateFunnelActivity.class)));

        AdManager.displaySmallAd(findViewById(R.id.small_space));
    }
}
