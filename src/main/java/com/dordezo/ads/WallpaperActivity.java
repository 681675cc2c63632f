/*
 * Full-screen viewer for the image URL passed in the "picture" extra, loaded with Glide into a
 * zoomable PhotoView. Tapping the photo toggles the wallpaper card. Tapping the card asks for
 * confirmation, after which setAsWallpaper reloads the same URL as a bitmap and passes it to
 * WallpaperManager. A small ad is placed in small_space.
 */
package com.dordezo.ads;

import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.dordezo.R;
import com.dordezo.funnel.AdManager;
import com.github.chrisbanes.photoview.PhotoView;

import java.io.IOException;

public class WallpaperActivity extends AppCompatActivity {

    /**
     * Set in onCreate and read again by setAsWallpaper, which loads the image a second time from
     * this URL.
     */
    String imageUrl;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_gallery);

        imageUrl = getIntent().getStringExtra("picture");

        PhotoView photo = findViewById(R.id.photo);
        CardView wallpaper = findViewById(R.id.wallpaper);

        DialogHelper.hideSystemUI(this);

        Glide.with(this).load(imageUrl).into(photo);

        // Each tap flips the card between visible and gone, so the card can be hidden while
        // viewing the image.
        photo.setOnClickListener(view -> {
            if (wallpaper.getVisibility() == View.VISIBLE) {
                wallpaper.setVisibility(View.GONE);
            } else {
                wallpaper.setVisibility(View.VISIBLE);
            }
        });
        // The negative button uses the platform "no" label and a null listener, so it only closes
        // the dialog.
        wallpaper.setOnClickListener(view -> new AlertDialog.Builder(this)
                .setTitle("Set as wallpaper")
                .setMessage("Do you really want to set this picture as wallpaper?")
                .setPositiveButton("Set as wallpaper", (dialog, which) -> setAsWallpaper())
                .setNegativeButton(android.R.string.no, null).show());

        LinearLayout small_space = findViewById(R.id.small_space);
        AdManager.displaySmallAd(small_space);
    }

    private void setAsWallpaper() {
        // DiskCacheStrategy.ALL caches both the source data and the decoded result, so repeated
        // requests for the same URL can be served from disk.
        Glide.with(this)
                .asBitmap()
                .load(imageUrl)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        WallpaperManager wallpaperManager = WallpaperManager.getInstance(getApplicationContext());
                        try {
                            // setBitmap can throw IOException; success and failure are each
                            // reported with a short toast.
                            wallpaperManager.setBitmap(resource);
                            Toast.makeText(WallpaperActivity.this, "Wallpaper set!", Toast.LENGTH_SHORT).show();
                        } catch (IOException e) {
                            e.printStackTrace();
                            Toast.makeText(WallpaperActivity.this, "Error!", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                    }
                });
    }
}
