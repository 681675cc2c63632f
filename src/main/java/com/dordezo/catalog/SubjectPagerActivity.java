/*
 * Shows the subjects from the "subjects" extra as a horizontal pager. SubjectAdapter fills the
 * RecyclerView and a PagerSnapHelper settles scrolling on one card at a time. A scroll listener
 * scales the snapped card's layoutOne to full size when idle and to 80% while moving, and a
 * delayed task gives the first card the same full-size animation after the first layout. The art
 * card works as in ModuleListActivity but without the architecture check, and promoted and small
 * ad slots are filled last.
 */
package com.dordezo.catalog;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

import com.bumptech.glide.Glide;
import com.dordezo.R;
import com.dordezo.ads.ArtDetailActivity;
import com.dordezo.funnel.AdManager;

import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;

public class SubjectPagerActivity extends AppCompatActivity {
    private RecyclerView recycler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mechanism_c);

        recycler = findViewById(R.id.recycler);

        CardView art_card = findViewById(R.id.art_card);
        if (AdManager.extraList != null && AdManager.extraList.length() > 0) {
            Glide.with(this).load(AdManager.extraList.optString((int) Math.floor(Math.random() * AdManager.extraList.length()))).placeholder(R.mipmap.ic_launcher).into((ImageView) findViewById(R.id.art_placement_figure));
        } else {
            art_card.setVisibility(View.GONE);
        }
        art_card.setOnClickListener(v -> {
            if (AdManager.extraList != null && AdManager.extraList.length() > 0) {
                AdManager.displayLargeAd(this, new Intent(this, ArtDetailActivity.class));
            } else {
                AdManager.displayLargeAd(this, null);
            }
        });

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        recycler.setLayoutManager(layoutManager);
        try {
            // A parse failure is only logged, leaving the recycler without an adapter and so
            // empty.
            recycler.setAdapter(new SubjectAdapter(new JSONArray(getIntent().getStringExtra("subjects"))));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Padding is in pixels; the 120 on each side leaves room beside the centered card.
        recycler.setPadding(120, 10, 120, 10);

        // Snapping makes findSnapView in the listener name the single card that the pager stops
        // on.
        SnapHelper snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(recycler);


        recycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Enlarge the snapped card when idle, shrink it while scrolling; with no cards there
                // is none to snap to.
                View snapView = snapHelper.findSnapView(layoutManager);
                // With no cards there is no snap view and nothing to scale.
                if (snapView == null) return;
                // The holder is looked up by the snapped view's adapter position, and layoutOne
                // inside it is the part that gets scaled.
                RelativeLayout layoutOne = Objects.requireNonNull(recyclerView.findViewHolderForAdapterPosition(layoutManager.getPosition(snapView))).itemView.findViewById(R.id.layoutOne);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Idle means the snap has finished, so the centered card returns to full size;
                    // dragging and settling both shrink it to 0.8.
                    layoutOne.animate()
                            .setDuration(350)
                            .scaleX(1f)
                            .scaleY(1f)
                            .setInterpolator(new AccelerateInterpolator())
                            .start();
                } else {
                    layoutOne.animate()
                            .setDuration(350)
                            .scaleX(0.8f)
                            .scaleY(0.8f)
                            .setInterpolator(new AccelerateInterpolator())
                            .start();

                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // Adds nothing beyond the default; only state changes drive the scaling.
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        // The 100 ms delay gives the recycler time to lay out; if position 0 has no holder yet,
        // the first card is not animated.
        new Handler().postDelayed(() -> {
            RecyclerView.ViewHolder holder = recycler.findViewHolderForAdapterPosition(0);
            if (holder != null) {
                RelativeLayout layoutOne = holder.itemView.findViewById(R.id.layoutOne);
                layoutOne.animate()
                        .scaleY(1f)
                        .scaleX(1f)
                        .setDuration(350)
                        .setInterpolator(new AccelerateInterpolator())
                        .start();
            }
        }, 100);

        // The ad slots are filled after the list is set up, through AdManager.
        AdManager.initPromoted(findViewById(R.id.promoted_space));
        AdManager.displaySmallAd(findViewById(R.id.small_space));
    }
}
