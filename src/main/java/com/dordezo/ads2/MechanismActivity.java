/*
 * Shows a list of subjects parsed from the "subjects" intent extra, plus a card with a random
 * image from AdManager.extraList. Tapping the card runs a full-screen ad and then opens the art
 * detail screen, or only the ad when the list is empty. A star button opens the app's store page.
 * The promoted area and two small ad slots are filled through AdManager.
 */
package com.dordezo.ads2;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.dordezo.R;
import com.dordezo.ads.ArtDetailActivity;
import com.dordezo.funnel.AdManager;
import com.dordezo.catalog.SubjectAdapter;

import org.json.JSONArray;
import org.json.JSONException;

public class MechanismActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mechanism_a);

        RecyclerView recycler = findViewById(R.id.recycler);
        ImageView star = findViewById(R.id.starRate);

        CardView art = findViewById(R.id.art_card);

        if (AdManager.extraList!=null && AdManager.extraList.length()>0) {
            // The index floor(random × length) always lies between 0 and length − 1; with 3 images
            // and a random value of 0.7 it gives 2.1, so index 2.
            Glide.with(this).load(AdManager.extraList.optString((int) Math.floor(Math.random() * AdManager.extraList.length())))
                    .placeholder(R.mipmap.ic_launcher).into((ImageView) findViewById(R.id.art_placement_figure));
        } else {
            art.setVisibility(View.GONE);
        }

        // The list is read again at tap time, so an empty list still shows the ad but starts no
        // activity afterwards.
        art.setOnClickListener(v -> {
            if (AdManager.extraList!=null && AdManager.extraList.length()>0) {
                AdManager.displayLargeAd(this, new Intent(MechanismActivity.this, ArtDetailActivity.class));
            } else {
                AdManager.displayLargeAd(this, null);
            }
        });

        recycler.setLayoutManager(new LinearLayoutManager(this));

        try {
            // A malformed "subjects" string is only logged, leaving the recycler without an
            // adapter and the screen empty.
            recycler.setAdapter(new SubjectAdapter(new JSONArray(getIntent().getStringExtra("subjects"))));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        star.setOnClickListener(v -> {
            try {
                // The market scheme opens an installed store app; when none can handle it, the
                // catch opens the web store page for the same package instead.
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=" + getPackageName())));
            } catch (ActivityNotFoundException e) {
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
            }
        });

        AdManager.initPromoted(findViewById(R.id.promoted_space));

        AdManager.displaySmallAd(findViewById(R.id.gallery_small_space));
        AdManager.displaySmallAd(findViewById(R.id.small_space));
    }
}
