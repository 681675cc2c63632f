/*
 * Lists subjects from the JSON array passed in the "subjects" intent extra, through a
 * SubjectAdapter in a vertical RecyclerView. An art card shows a random image from
 * AdManager.extraList when that list has entries. Tapping the card goes through
 * AdManager.displayLargeAd, with an ArtDetailActivity intent only when the list is non-empty. The
 * star icon opens the store listing, and one promoted slot and two small ad slots are filled.
 */
package com.dordezo.funnel;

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
import com.dordezo.catalog.SubjectAdapter;

import org.json.JSONArray;
import org.json.JSONException;

public class SubjectListActivity extends AppCompatActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mechanism_b);

        RecyclerView recycler = findViewById(R.id.recycler);

        ImageView starRate = findViewById(R.id.starRate);
        CardView artCard = findViewById(R.id.art_card);

        if(AdManager.extraList != null && AdManager.extraList.length() > 0) {
            Glide
                    .with(this)
                    .load(AdManager.extraList.optString((int) Math.floor(Math.random() * AdManager.extraList.length())))
                    .placeholder(R.mipmap.ic_launcher)
                    .into(((ImageView) findViewById(R.id.art_placement_figure)));
        }else{
            artCard.setVisibility(View.GONE);
        }

        // The listener is attached even when the card is hidden. The list is checked again at tap
        // time, and with no entries the large-ad call gets a null intent.
        artCard.setOnClickListener(v -> {
            if(AdManager.extraList != null && AdManager.extraList.length() > 0){
                AdManager.displayLargeAd(this, new Intent(this, ArtDetailActivity.class));
            }else{
                AdManager.displayLargeAd(this, null);
            }
        });
        recycler.setLayoutManager(new LinearLayoutManager(this));
        try {
            // A malformed array is caught below and leaves the recycler without an adapter.
            JSONArray subjects = new JSONArray(getIntent().getStringExtra("subjects"));
            recycler.setAdapter(new SubjectAdapter(subjects));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        starRate.setOnClickListener(v -> {
            try {
                // Tries the store app first and falls back to the web listing when no activity
                // handles market: links.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
            } catch (ActivityNotFoundException anfe) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
            }
        });

        AdManager.initPromoted(findViewById(R.id.promoted_space));
        AdManager.displaySmallAd(findViewById(R.id.small_space));
        AdManager.displaySmallAd(findViewById(R.id.gallery_small_space));
    }

}
