/*
 * Shows the subjects from the "subjects" intent extra in a two-column staggered grid through
 * SubjectAdapter, with the same surrounding pieces as the linear list screen. The art card loads
 * one random image URL from AdManager.extraList and opens ArtDetailActivity behind a large ad, or
 * is hidden when the list is null or empty. The star button opens the store listing, and promoted
 * and small ads fill their slots.
 */
package com.dordezo.ads4;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.bumptech.glide.Glide;
import com.dordezo.R;
import com.dordezo.ads.ArtDetailActivity;
import com.dordezo.catalog.SubjectAdapter;
import com.dordezo.funnel.AdManager;

import org.json.JSONArray;
import org.json.JSONException;

public class StaggeredSubjectActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mechanism_d);
        RecyclerView recycler = findViewById(R.id.recycler);
        ImageView star_rate = findViewById(R.id.starRate);
        CardView art_card = findViewById(R.id.art_card);

        // The random index floor(random * length) always lands from 0 to length-1; e.g. a length
        // of 5 and a random value of 0.99 give 4.95, then 4.
        if (AdManager.extraList != null && AdManager.extraList.length() > 0) Glide.with(this).load(AdManager.extraList.optString((int) Math.floor(Math.random() * AdManager.extraList.length()))).placeholder(R.mipmap.ic_launcher).into((ImageView) findViewById(R.id.art_placement_figure));
        else art_card.setVisibility(View.GONE);
        art_card.setOnClickListener(view -> {
            // The list is checked again at tap time; when it is empty the large ad gets a null
            // intent and no screen is opened after it.
            if (AdManager.extraList != null && AdManager.extraList.length() > 0) AdManager.displayLargeAd(StaggeredSubjectActivity.this, new Intent(StaggeredSubjectActivity.this, ArtDetailActivity.class));
            else AdManager.displayLargeAd(StaggeredSubjectActivity.this, null);
        });
        // Two spans laid out vertically, so items of different heights stack into two columns.
        recycler.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        try {
            // If the extra is not a valid JSON array, the exception is only printed and the grid
            // stays empty.
            recycler.setAdapter(new SubjectAdapter(new JSONArray(getIntent().getStringExtra("subjects"))));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        star_rate.setOnClickListener(view -> {
            try {
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=" + getPackageName())));
            } catch (ActivityNotFoundException anfe) {
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
            }
        });
        AdManager.initPromoted(findViewById(R.id.promoted_space));
        AdManager.displaySmallAd(findViewById(R.id.gallery_small_space));
        // Two small ad slots are filled here, one near the gallery and one in the general small
        // space.
        AdManager.displaySmallAd(findViewById(R.id.small_space));
    }


}
