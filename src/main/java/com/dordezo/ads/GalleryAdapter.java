/*
 * Turns a JSON array of picture URLs into a RecyclerView list of picture cards with ad cards
 * spaced among them. The constructor copies the URLs once and inserts an empty entry at each ad
 * slot. getItemViewType treats any empty entry as an ad, so an empty URL in the input also becomes
 * an ad card. Tapping a picture hands its URL to WallpaperActivity through AdManager's content
 * locker.
 */
package com.dordezo.ads;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.dordezo.R;
import com.dordezo.funnel.AdManager;

import java.util.Objects;

import org.json.JSONArray;

public class GalleryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

  private final int adType = 1;
  private final JSONArray galleryArray = new JSONArray();

  public GalleryAdapter(JSONArray galleryArray) {
    // A null or absent "frequency" object gives 3, as does one without "portfolio"; zero or below
    // inserts no ad slots.
    int portfolioFrequency = AdManager.config.isNull("frequency") ? 3 :
        Objects.requireNonNull(AdManager.config.optJSONObject("frequency")).optInt("portfolio", 3);
    // an empty entry before every portfolioFrequency-th picture marks an ad slot
    for (int i = 0; i < galleryArray.length(); i++) {
      // With frequency 3 and URLs a to g, slots go in before d and g, giving
      // a,b,c,slot,d,e,f,slot,g (nine items); a slot never comes first.
      if (i > 0 && portfolioFrequency > 0 && i % portfolioFrequency == 0)
        this.galleryArray.put((String) null);
      this.galleryArray.put(galleryArray.optString(i));
    }
    // Ids are plain positions, which stay valid because the list is filled only in the constructor
    // and never changes.
    setHasStableIds(true);
  }

  @Override public int getItemViewType(int position) {
    return this.galleryArray.optString(position).isEmpty() ? adType : 0;
  }

  @NonNull @Override public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent,
      int viewType) {
    if (viewType == adType) {
      CardView adCard = (CardView) LayoutInflater.from(parent.getContext())
          .inflate(R.layout.native_card, parent, false);
      LinearLayout content = adCard.findViewById(R.id.medium_space);
      // The ad is requested once per created holder, and binding skips ad cards, so a recycled ad
      // card keeps the ad it already shows.
      AdManager.displayMediumAd(content);
      return new AdViewHolder(adCard);
    } else {
      CardView view = (CardView) LayoutInflater.from(parent.getContext())
          .inflate(R.layout.board_gallery, parent, false);
      return new PictureHolder(view);
    }
  }

  @Override
  public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
    if (holder instanceof PictureHolder && !this.galleryArray.optString(position).isEmpty()) {
      Glide.with(((PictureHolder) holder).imageView).load(this.galleryArray.optString(position))
          .placeholder(R.drawable.fill_placeholder)
          .into(((PictureHolder) holder).imageView);
    }
  }

  @Override
  public int getItemCount() {
    return this.galleryArray.length();
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  class PictureHolder extends RecyclerView.ViewHolder {
    ImageView imageView;

    PictureHolder(CardView view) {
      super(view);
      imageView = view.findViewById(R.id.crd_img);
      // The position is read when the tap happens, so the URL matches the card as it is currently
      // placed.
      view.setOnClickListener(v ->
          AdManager.showContentLocker(v.getContext(), new Intent(v.getContext(), WallpaperActivity.class)
              .putExtra("picture", galleryArray.optString(getAbsoluteAdapterPosition()))));
    }
  }

  static class AdViewHolder extends RecyclerView.ViewHolder {
    AdViewHolder(View view) {
      super(view);
    }
  }
}
