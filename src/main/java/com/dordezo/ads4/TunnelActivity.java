/*
 * Shows an article teaser card built from the JSON string in the "subject" extra and fills the
 * medium and small ad slots. Tapping the card sends that same string, bound for ArticleActivity,
 * through AdManager.showContentLocker.
 */
package com.dordezo.ads4;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.bumptech.glide.Glide;
import com.dordezo.R;
import com.dordezo.funnel.AdManager;
import com.dordezo.funnel.ArticleActivity;

import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class TunnelActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_tunnel);

        //Inicializar views
        CardView cardView = findViewById(R.id.crd_vw);
        TextView text = findViewById(R.id.crd_txt);
        ImageView image = findViewById(R.id.crd_img);

        //Cargar datos desde intent
        try {
            // A missing extra throws NullPointerException, which this JSONException catch does not
            // handle. Malformed JSON only skips the title and image setup.
            JSONObject content = new JSONObject(Objects.requireNonNull(getIntent().getStringExtra("subject")));

            //Título del Artículo
            text.setText(content.optString("title"));

            //Cargar foto del artículo
            if (content.isNull("image") || content.optString("image").isEmpty()) {
                // isNull covers both a missing key and an explicit JSON null; together with the
                // empty check, the launcher icon is used in every no-image case.
                Glide.with(this).load(R.mipmap.ic_launcher).into(image);
            } else {
                Glide.with(this).load(content.optString("image")).placeholder(R.mipmap.ic_launcher).error(R.mipmap.ic_launcher).into(image);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        //Click action button
        cardView.setOnClickListener(v -> {
            // Re-reads the raw extra rather than the parsed object, so ArticleActivity receives
            // the original string even when parsing failed.
            AdManager.showContentLocker(this, new Intent(v.getContext(), ArticleActivity.class).putExtra("subject", getIntent().getStringExtra("subject")));
        });

        //Mostrar anuncios
        AdManager.displayMediumAd(findViewById(R.id.medium_space));
        AdManager.displaySmallAd(findViewById(R.id.small_space));
    }
}
