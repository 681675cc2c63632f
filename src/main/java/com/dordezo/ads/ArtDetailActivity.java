package com.dordezo.ads;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dordezo.R;
import com.dordezo.funnel.AdManager;

/**
 * The picture gallery of config "c": a grid of pictures with ad cards mixed in by GalleryAdapter.
 */
public class ArtDetailActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_art);
        RecyclerView recycler = findViewById(R.id.recycler);
        recycler.setLayoutManager(new GridLayoutManager(this, 2));
        recycler.setAdapter(new GalleryAdapter(AdManager.extraList));
    }
}
