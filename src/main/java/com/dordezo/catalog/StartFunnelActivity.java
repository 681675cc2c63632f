/*
 * Entry point of the funnel. It initializes AdManager, shows a small ad and, after a four-second
 * countdown, reveals a next button that goes through a large ad to SexFunnelActivity. The back
 * button is redirected to a large ad followed by CloseActivity.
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
import com.dordezo.ads4.CloseActivity;
import com.dordezo.funnel.AdManager;

public class StartFunnelActivity extends AppCompatActivity {

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs before setContentView and before any AdManager display call in this activity.
        AdManager.initialize(this);

        setContentView(R.layout.funnel_started);

        ImageView nextButton = findViewById(R.id.next);
        ProgressBar loadingSpinner = findViewById(R.id.loading);

        nextButton.setOnClickListener(v -> AdManager.displayLargeAd(this, new Intent(this, SexFunnelActivity.class)));
        AdManager.displaySmallAd(findViewById(R.id.small_space));

        (new CountDownTimer(4000, 1000) {
            @Override
            public void onFinish() {
                loadingSpinner.setVisibility(View.GONE);
                nextButton.setVisibility(View.VISIBLE);
            }

            @Override
            public void onTick(long arg0) {
            }
        }).start();
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed() is not called, so back does not finish this activity directly;
        // after the ad, CloseActivity opens without a transition animation.
        AdManager.displayLargeAd(this, new Intent(this, CloseActivity.class).addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION));
    }
}
