/*
 * Renders one subject passed as a JSON string in the "subject" intent extra. Title and keywords go
 * into text views, and each object in its "article" array becomes an ArticleSectionView appended,
 * in array order, to the subject_article layout. After parsing, the three AdManager slots are
 * filled and the star icon opens this app's store listing.
 */
package com.dordezo.funnel;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.dordezo.R;

import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ArticleActivity extends AppCompatActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_article);

        TextView title = findViewById(R.id.subject_title);
        TextView keywords = findViewById(R.id.subject_keywords);
        LinearLayout layout = findViewById(R.id.subject_article);

        ImageView starRate = findViewById(R.id.starRate);

        try {
            // A missing "subject" extra throws NullPointerException from requireNonNull, which the
            // JSONException handler below does not catch. Malformed JSON is caught there and
            // leaves the page without sections.
            JSONObject subjectDetail = new JSONObject(Objects.requireNonNull(getIntent().getStringExtra("subject")));
            String headline, figure, paragraph, action, url, video;

            title.setText(subjectDetail.optString("title"));
            keywords.setText(subjectDetail.optString("keywords"));

            JSONArray article = subjectDetail.optJSONArray("article");
            // The "article" array is required: if it is absent or not an array, requireNonNull
            // throws on the first loop check. Keys missing inside a section become empty strings
            // through optString, and ArticleSectionView skips or hides the parts whose strings are
            // empty.
            for (int articleIndex = 0; articleIndex < Objects.requireNonNull(article).length(); articleIndex++) {
                headline = article.optJSONObject(articleIndex).optString("heading");
                figure = article.optJSONObject(articleIndex).optString("figure");
                paragraph = article.optJSONObject(articleIndex).optString("paragraph");
                video = article.optJSONObject(articleIndex).optString("video");
                action = article.optJSONObject(articleIndex).optString("action");
                url = article.optJSONObject(articleIndex).optString("url");

                layout.addView(new ArticleSectionView(this, headline, figure, paragraph, video, action, url));
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        AdManager.initPromoted(findViewById(R.id.promoted_space));
        AdManager.displayMediumAd(findViewById(R.id.medium_space));
        AdManager.displaySmallAd(findViewById(R.id.small_space));

        starRate.setOnClickListener(v -> {
            try {
                // The market: scheme targets an installed store app; if no activity handles it,
                // the same listing is opened as a web URL instead.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
            } catch (ActivityNotFoundException anfe) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
            }
        });
    }


}
