/*
 * Shows a JSON array of subject objects as cards, interleaving native ad slots, with one card
 * layout per architecture code from ModuleMenuAdapter. The constructor copies the list into
 * subjects and puts a null before every freq-th subject. getItemViewType turns those nulls into ad
 * rows, and onCreateViewHolder inflates either an ad layout, filled at once through
 * AdManager.displayMediumAd, or the card for the current architecture. onBindViewHolder fills
 * title and image by holder class. Tapping any card passes an intent for TunnelActivity, carrying
 * the subject's JSON string, to AdManager.displayLargeAd.
 */
package com.dordezo.catalog;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.dordezo.R;
import com.dordezo.funnel.AdManager;
import com.dordezo.ads4.TunnelActivity;

import java.util.Objects;

import org.json.JSONArray;

public class SubjectAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type for ad slots; subject rows use 0.
     */
    private final int AD_TYPE = 1;
    /**
     * Subjects plus null ad markers; every adapter position indexes this array, not the list
     * passed in.
     */
    private final JSONArray subjects = new JSONArray();

    public SubjectAdapter(JSONArray list) {
        // Ad spacing defaults to 3 and is read from frequency.collection; zero or a negative value
        // puts no ad slots in.
        int freq = 3;
        if (!AdManager.config.isNull("frequency")) {
            freq = Objects.requireNonNull(AdManager.config.optJSONObject("frequency")).optInt("collection", 3);
        }
        // A null entry marks a native ad slot, inserted every freq subjects
        for (int i = 0; i < list.length(); i++) {
            // With freq 3 and 7 subjects, slots go in before i = 3 and i = 6, giving S0 S1 S2 ad
            // S3 S4 S5 ad S6, 9 rows; i > 0 keeps an ad off the top, and none follows the last
            // subject.
            if (i > 0 && freq > 0 && i % freq == 0) {
                subjects.put(null);
            }
            // optJSONObject yields null for an element that is not an object, so such an element
            // is stored as null and also becomes an ad row.
            subjects.put(list.optJSONObject(i));
        }
        setHasStableIds(true);
    }

    @Override
    public int getItemViewType(int position) {
        // isNull is true for the null markers, so each one gets the ad view type.
        return subjects.isNull(position) ? AD_TYPE : 0;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // The architecture is read from the global config on each holder creation, falling back to
        // B when settings or the key is missing.
        int architecture = ModuleMenuAdapter.B;
        if (!AdManager.config.isNull("settings")) {
            architecture = Objects.requireNonNull(AdManager.config.optJSONObject("settings")).optInt("architecture", ModuleMenuAdapter.B);
        }
        if (viewType == AD_TYPE) {
            // The pager architecture C gets a RelativeLayout ad layout to match its RelativeLayout
            // cards; every other one gets a CardView.
            if (architecture != ModuleMenuAdapter.C) {
                CardView adCard = (CardView) LayoutInflater.from(parent.getContext()).inflate(R.layout.native_card, parent, false);
                // The ad is placed once, when the holder is made; onBindViewHolder has no branch
                // for NativeHolder.
                AdManager.displayMediumAd(adCard.findViewById(R.id.medium_space));
                holder = new NativeHolder(adCard);
            } else {
                RelativeLayout adLayout = (RelativeLayout) LayoutInflater.from(parent.getContext()).inflate(R.layout.native_four, parent, false);
                AdManager.displayMediumAd(adLayout.findViewById(R.id.medium_space));
                holder = new NativeHolder(adLayout);
            }
        } else {
            // Any code other than A, C, D or E, including Z, gets the B card.
            switch (architecture) {
                case ModuleMenuAdapter.A:
                    holder = new A_Holder((CardView) LayoutInflater.from(parent.getContext()).inflate(R.layout.board_a, parent, false));
                    break;
                case ModuleMenuAdapter.C:
                    holder = new C_Holder((RelativeLayout) LayoutInflater.from(parent.getContext()).inflate(R.layout.board_c, parent, false));
                    break;
                case ModuleMenuAdapter.D:
                    holder = new D_Holder((CardView) LayoutInflater.from(parent.getContext()).inflate(R.layout.board_d, parent, false));
                    break;
                case ModuleMenuAdapter.E:
                    holder = new E_Holder((CardView) LayoutInflater.from(parent.getContext()).inflate(R.layout.board_e, parent, false));
                    break;
                case ModuleMenuAdapter.B:
                default:
                    holder = new B_Holder((CardView) LayoutInflater.from(parent.getContext()).inflate(R.layout.board_b, parent, false));
                    break;
            }
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Binding dispatches on holder class; B shows only a title, and ad holders match no branch
        // and are left as created.
        if (holder instanceof A_Holder) {
            A_Holder item = (A_Holder) holder;
            item.textView.setText(subjects.optJSONObject(position).optString("title"));
            // An image URL is loaded only when the key is present and non-empty, with the launcher
            // icon as placeholder and on error; otherwise the icon itself is loaded, replacing any
            // image left from an earlier bind of a recycled holder.
            if (!(subjects.optJSONObject(position).isNull("image")) && !(subjects.optJSONObject(position).optString("image").isEmpty())) {
                Glide.with(item.imageView.getContext()).load(subjects.optJSONObject(position).optString("image")).placeholder(R.mipmap.ic_launcher).error(R.mipmap.ic_launcher).into(item.imageView);
            } else {
                Glide.with(item.imageView.getContext()).load(R.mipmap.ic_launcher).into(item.imageView);
            }
        } else if (holder instanceof B_Holder) {
            B_Holder item = (B_Holder) holder;
            item.textView.setText(subjects.optJSONObject(position).optString("title"));
        } else if (holder instanceof C_Holder) {
            C_Holder item = (C_Holder) holder;
            item.textView.setText(subjects.optJSONObject(position).optString("title"));
            if (!(subjects.optJSONObject(position).isNull("image")) && !(subjects.optJSONObject(position).optString("image").isEmpty())) {
                Glide.with(item.imageView.getContext()).load(subjects.optJSONObject(position).optString("image")).placeholder(R.mipmap.ic_launcher).error(R.mipmap.ic_launcher).into(item.imageView);
            } else {
                Glide.with(item.imageView.getContext()).load(R.mipmap.ic_launcher).into(item.imageView);
            }
        } else if (holder instanceof D_Holder) {
            D_Holder item = (D_Holder) holder;
            item.textView.setText(subjects.optJSONObject(position).optString("title"));
            if (!(subjects.optJSONObject(position).isNull("image")) && !(subjects.optJSONObject(position).optString("image").isEmpty())) {
                Glide.with(item.imageView.getContext()).load(subjects.optJSONObject(position).optString("image")).placeholder(R.mipmap.ic_launcher).error(R.mipmap.ic_launcher).into(item.imageView);
            } else {
                Glide.with(item.imageView.getContext()).load(R.mipmap.ic_launcher).into(item.imageView);
            }
        } else if (holder instanceof E_Holder) {
            E_Holder item = (E_Holder) holder;
            item.textView.setText(subjects.optJSONObject(position).optString("title"));
            if (!(subjects.optJSONObject(position).isNull("image")) && !(subjects.optJSONObject(position).optString("image").isEmpty())) {
                Glide.with(item.imageView.getContext()).load(subjects.optJSONObject(position).optString("image")).placeholder(R.mipmap.ic_launcher).error(R.mipmap.ic_launcher).into(item.imageView);
            } else {
                Glide.with(item.imageView.getContext()).load(R.mipmap.ic_launcher).into(item.imageView);
            }
        }
    }

    @Override
    public int getItemCount() {
        // Counts ad slots as well as subjects.
        return subjects.length();
    }

    @Override
    public long getItemId(int position) {
        // IDs are positions in subjects, ad slots included.
        return position;
    }

    /**
     * Has no fields because its ad content is put in place at creation.
     */
    static class NativeHolder extends RecyclerView.ViewHolder {
        NativeHolder(View itemView) {
            super(itemView);
        }
    }

    class A_Holder extends RecyclerView.ViewHolder {
        TextView textView;
        ImageView imageView;

        A_Holder(CardView view) {
            super(view);
            textView = view.findViewById(R.id.crd_txt);
            imageView = view.findViewById(R.id.crd_img);
            // The position is read at tap time, and for a subject row optJSONObject returns that
            // subject, sent as its JSON string under "subject".
            view.setOnClickListener(v -> AdManager.displayLargeAd(v.getContext(), new Intent(v.getContext(), TunnelActivity.class).putExtra("subject", subjects.optJSONObject(getAbsoluteAdapterPosition()).toString())));
        }
    }

    class B_Holder extends RecyclerView.ViewHolder {
        TextView textView;

        B_Holder(CardView view) {
            super(view);
            textView = view.findViewById(R.id.guide_item_text);
            // Same tap behavior as the other card holders; only the layout and bound views differ.
            view.setOnClickListener(v -> AdManager.displayLargeAd(v.getContext(), new Intent(v.getContext(), TunnelActivity.class).putExtra("subject", subjects.optJSONObject(getAbsoluteAdapterPosition()).toString())));
        }
    }

    class C_Holder extends RecyclerView.ViewHolder {
        TextView textView;
        ImageView imageView;

        /**
         * Rooted in a RelativeLayout rather than a CardView, matching the board_c layout inflated
         * for architecture C.
         */
        C_Holder(RelativeLayout layout) {
            super(layout);
            textView = layout.findViewById(R.id.crd_txt);
            imageView = layout.findViewById(R.id.crd_img);
            layout.setOnClickListener(v -> AdManager.displayLargeAd(v.getContext(), new Intent(v.getContext(), TunnelActivity.class).putExtra("subject", subjects.optJSONObject(getAbsoluteAdapterPosition()).toString())));
        }
    }

    class D_Holder extends RecyclerView.ViewHolder {
        TextView textView;
        ImageView imageView;

        D_Holder(CardView view) {
            super(view);
            textView = view.findViewById(R.id.crd_txt);
            imageView = view.findViewById(R.id.crd_img);
            view.setOnClickListener(v -> AdManager.displayLargeAd(v.getContext(), new Intent(v.getContext(), TunnelActivity.class).putExtra("subject", subjects.optJSONObject(getAbsoluteAdapterPosition()).toString())));
        }
    }

    class E_Holder extends RecyclerView.ViewHolder {
        TextView textView;
        ImageView imageView;

        E_Holder(CardView view) {
            super(view);
            textView = view.findViewById(R.id.crd_txt);
            imageView = view.findViewById(R.id.crd_img);
            view.setOnClickListener(v -> AdManager.displayLargeAd(v.getContext(), new Intent(v.getContext(), TunnelActivity.class).putExtra("subject", subjects.optJSONObject(getAbsoluteAdapterPosition()).toString())));
        }
    }
}
