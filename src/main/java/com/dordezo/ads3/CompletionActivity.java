/*
 * End screen after the last subject: its next button asks for a large ad that holds the
 * StartActivity intent, and a small ad is requested for the small slot at creation.
 */
package com.dordezo.ads3;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.dordezo.R;
import com.dordezo.funnel.AdManager;
import com.dordezo.funnel.StartActivity;

/**
 * Shown after the last subject of SubjectActivity; next goes home.
 */
public class CompletionActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.funnel_finished);
        ImageView next = findViewById(R.id.next);
        next.setOnClickListener(view -> AdManager.displayLargeAd(this, new Intent(this, StartActivity.class)));
        AdManager.displaySmallAd(findViewById(R.id.small_space));
    }
}
