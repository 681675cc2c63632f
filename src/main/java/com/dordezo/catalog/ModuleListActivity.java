/*
 * Shows one level of a nested JSON menu whose rows are the keys of a JSON object. The object comes
 * from the "modules" intent extra when a parent row opened this screen, or otherwise from
 * AdManager.extraConfig for the top level. ModuleMenuAdapter lists the keys, and tapping a key
 * whose value is an object reopens this activity with that object, so one screen walks the whole
 * tree. An art card showing a random image from AdManager.extraList and the medium and small ad
 * slots are set up around the list.
 */
package com.dordezo.catalog;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.dordezo.R;
import com.dordezo.ads.ArtDetailActivity;
import com.dordezo.funnel.AdManager;

import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class ModuleListActivity extends AppCompatActivity {
    /**
     * Starts as an empty object, so the adapter gets a non-null object even when parsing fails or
     * no config exists; the list then has zero rows.
     */
    private JSONObject modules = new JSONObject();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.view_catalog);

        LinearLayout noContent = findViewById(R.id.noContent);
        RecyclerView recycler = findViewById(R.id.recycler);

        CardView art_card = findViewById(R.id.art_card);
        // The card shows only with at least one image and settings.architecture equal to Z (0);
        // optInt here has no default, so settings without an architecture key also count as Z.
        if (AdManager.extraList != null && AdManager.extraList.length() > 0 && !AdManager.config.isNull("settings") && Objects.requireNonNull(AdManager.config.optJSONObject("settings")).optInt("architecture") == ModuleMenuAdapter.Z) {
            // Math.random() is in [0,1), so the index runs from 0 to length-1: with 4 images, 0.99
            // gives floor(3.96) = 3.
            Glide.with(this).load(AdManager.extraList.optString((int) Math.floor(Math.random() * AdManager.extraList.length()))).placeholder(R.mipmap.ic_launcher).into((ImageView) findViewById(R.id.art_placement_figure));
        } else {
            art_card.setVisibility(View.GONE);
        }

        // Images open ArtDetailActivity through displayLargeAd; with no images the call still
        // happens, with a null intent.
        art_card.setOnClickListener(v -> {
            if (AdManager.extraList != null && AdManager.extraList.length() > 0) {
                AdManager.displayLargeAd(this, new Intent(this, ArtDetailActivity.class));
            } else {
                AdManager.displayLargeAd(this, null);
            }
        });

        recycler.setLayoutManager(new LinearLayoutManager(this));

        // The extra wins over the global config; a parse failure is only logged and leaves modules
        // empty, and noContent is shown only in the branch with no extra and no config.
        if (getIntent().getStringExtra("modules") != null) {
            try {
                modules = new JSONObject(Objects.requireNonNull(getIntent().getStringExtra("modules")));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (AdManager.extraConfig == null || AdManager.extraConfig.length() == 0) {
            noContent.setVisibility(View.VISIBLE);
        } else {
            modules = AdManager.extraConfig;
        }
        recycler.setAdapter(new ModuleMenuAdapter(modules));
        AdManager.displayMediumAd(findViewById(R.id.medium_space));
        AdManager.displaySmallAd(findViewById(R.id.small_space));
    }
}
