/*
 * Ends the onboarding funnel. On creation it stores funnel_finished as true in the "prefs"
 * preferences, and LaunchActivity checks that flag so later launches go straight to StartActivity.
 * The next button passes a StartActivity intent to AdManager.displayLargeAd, and a small ad fills
 * the small_space container.
 */
package com.dordezo.ads;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.dordezo.R;
import com.dordezo.funnel.AdManager;
import com.dordezo.funnel.StartActivity;

public class FunnelFinishedActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.funnel_finished);
        getSharedPreferences("prefs", MODE_PRIVATE).edit().putBoolean("funnel_finished", true).apply();
        ImageView next = findViewById(R.id.next);
        next.setOnClickListener(view -> AdManager.displayLargeAd(this, new Intent(this, StartActivity.class)));

        LinearLayout small_space = findViewById(R.id.small_space);
        AdManager.displaySmallAd(small_space);
    }
}
