/*
 * Shows a loading screen for four seconds, then reveals the next button, which plays a large ad
 * and then opens FunnelFinishedActivity; a small ad fills the small_space container.
 */
package com.dordezo.catalog;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import com.dordezo.R;
import com.dordezo.ads.FunnelFinishedActivity;
import com.dordezo.funnel.AdManager;

public class ProduceFunnelActivity extends AppCompatActivity {

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.funnel_produce);

        ImageView nextButton = findViewById(R.id.next);
        ProgressBar loadingSpinner = findViewById(R.id.loading);

        nextButton.setOnClickListener(v -> AdManager.displayLargeAd(this, new Intent(this, FunnelFinishedActivity.class)));
        AdManager.displaySmallAd(findViewById(R.id.small_space));

        (new CountDownTimer(4000, 1000) {
            @Override
            public void onFinish() {
                // Runs once after 4000 ms; the 1000 ms ticks do nothing, so only the end of the
                // countdown changes the screen.
                loadingSpinner.setVisibility(View.GONE);
                nextButton.setVisibility(View.VISIBLE);
            }

            @Override
            public void onTick(long arg0) {
            }
        }).start();
    }
}
