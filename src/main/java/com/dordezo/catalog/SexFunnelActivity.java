/*
 * A funnel step whose two buttons both play a large ad and then open the same FunnelActivity, so
 * the choice is not passed on; a small ad fills small_space.
 */
package com.dordezo.catalog;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.dordezo.R;
import com.dordezo.funnel.AdManager;
import com.dordezo.funnel.FunnelActivity;

public class SexFunnelActivity extends AppCompatActivity {

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.funnel_sex);

        ImageView maleButton = findViewById(R.id.male);
        ImageView femaleButton = findViewById(R.id.female);

        maleButton.setOnClickListener(v -> AdManager.displayLargeAd(this, new Intent(this, FunnelActivity.class)));
        femaleButton.setOnClickListener(v -> AdManager.displayLargeAd(this, new Intent(this, FunnelActivity.class)));
        AdManager.displaySmallAd(findViewById(R.id.small_space));
    }
}
