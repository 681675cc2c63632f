/*
 * Update prompt that LaunchActivity opens when settings.update is non-empty. The button opens that
 * value with an ACTION_VIEW intent, and the back key does nothing on this screen.
 */
package com.dordezo.ads;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.dordezo.R;
import com.dordezo.funnel.AdManager;

import java.util.Objects;

public class UpdateActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_update);
        ImageView next = findViewById(R.id.getItOn);
        next.setOnClickListener(view -> {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(Objects.requireNonNull(AdManager.config.optJSONObject("settings")).optString("update"))));
        });
    }

    @Override
    public void onBackPressed() {

    }
}
