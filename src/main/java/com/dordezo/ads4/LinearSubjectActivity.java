/*
 * Lists the subjects from the "subjects" intent extra in a vertical RecyclerView through
 * SubjectAdapter. An art card shows a randomly picked image URL from AdManager.extraList and opens
 * ArtDetailActivity after a large ad. The card is hidden when the list is null or empty. A star
 * button opens the store listing, and promoted and small ads fill their slots.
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.dordezo.R;
import com.dordezo.ads.ArtDetailActivity;
import com.dordezo.catalog.SubjectAdapter;
import com.dordezo.funnel.AdManager;

import org.json.JSONArray;
import org.json.JSONException;

public class LinearSubjectActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mechanism_e);
        RecyclerView recycler = findViewById(R.id.recycler);
        ImageView star_rate = findViewById(R.id.starRate);
        CardView art_card = findViewById(R.id.art_card);

        // floor(random * length) gives an index from 0 to length-1; e.g. a length of 4 and a
        // random value of 0.8 give 3.2, then 3. Glide shows the launcher icon while loading.
        if (AdManager.extraList != null && AdManager.extraList.length() > 0) Glide.with(this).load(AdManager.extraList.optString((int) Math.floor(Math.random() * AdManager.extraList.length()))).placeholder(R.mipmap.ic_launcher).into((ImageView) findViewById(R.id.art_placement_figure));
        else art_card.setVisibility(View.GONE);

        art_card.setOnClickListener(view -> {
            // With no art list, the large ad still shows but gets a null intent, so no screen
            // follows it.
            if (AdManager.extraList != null && AdManager.extraList.length() > 0) AdManager.displayLargeAd(LinearSubjectActivity.this, new Intent(LinearSubjectActivity.this, ArtDetailActivity.class));
            else AdManager.displayLargeAd(LinearSubjectActivity.this, null);
        });
        recycler.setLayoutManager(new LinearLayoutManager(this));
        try {
            // A parse failure leaves the recycler without an adapter, so the list stays empty.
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
        // Two small ad slots are filled, one near the gallery and one in the general small space.
        AdManager.displaySmallAd(findViewById(R.id.small_space));
    }


}
