/*
 * Shows the first subject from the JSON array passed in the "subjects" extra, meaning its title
 * and one section view per article entry. Tapping the close card drops that subject. If any
 * remain, it reopens this screen with the rest behind a content locker; otherwise it moves to the
 * completion screen after a large ad. Each launch therefore uses up one subject, and the shrinking
 * array is handed on through the intent.
 */
package com.dordezo.ads3;

import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.dordezo.R;
import com.dordezo.funnel.AdManager;
import com.dordezo.funnel.ArticleSectionView;

import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;

public class SubjectActivity extends AppCompatActivity {
    /**
     * Starts empty, so the close handler still has a valid array if parsing below fails.
     */
    private JSONArray subjects = new JSONArray();
    /**
     * Builds a new array with every element except the one at index. An index outside the range
     * returns the same array object unchanged. Example: [a,b,c] with index 0 gives [b,c]; index 3
     * gives the original [a,b,c].
     */
    public static JSONArray removeJsonObjectAtJsonArrayIndex(JSONArray array, int index)
    {
        // For an empty array, length()-1 is -1, so the second test already rejects every index of
        // zero or more.
        if(index<0 || index>array.length()-1 || array.length()==0) return array;
        JSONArray newArray = new JSONArray();
        int length = array.length();
        for(int i = 0; i < length; ++i)
        {
            if(i != index) newArray.put(array.opt(i));
        }
        return newArray;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_z);
        TextView title = findViewById(R.id.subject_title);
        LinearLayout body = findViewById(R.id.subject_article);
        CardView close = findViewById(R.id.subject_next);
        try {
            // The parse and the getJSONObject/getJSONArray calls below throw JSONException on bad
            // text or missing keys, and the catch handles it.
            subjects = new JSONArray(getIntent().getStringExtra("subjects"));
            // Only element 0 is rendered; later subjects wait for later launches of this screen.
            title.setText(subjects.getJSONObject(0).optString("title"));
            JSONArray article = subjects.getJSONObject(0).getJSONArray("article");
            // optString returns "" for absent keys, so a section with missing fields gets empty
            // strings.
            for (int i = 0; i < Objects.requireNonNull(article).length(); i++)
                body.addView(new ArticleSectionView(this, article.optJSONObject(i).optString("heading"),
                        article.optJSONObject(i).optString("figure"),
                        article.optJSONObject(i).optString("paragraph"),
                        article.optJSONObject(i).optString("video"),
                        article.optJSONObject(i).optString("action"),
                        article.optJSONObject(i).optString("url")));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        close.setOnClickListener(view -> {
            // Example: with 3 subjects a tap leaves 2, which are serialized into the next launch;
            // with 1 left a tap leaves 0, which leads to CompletionActivity.
            subjects = removeJsonObjectAtJsonArrayIndex(subjects,0);
            if (subjects.length() > 0)
                AdManager.showContentLocker(this,new Intent(this, SubjectActivity.class).putExtra("subjects", subjects.toString()));
            else AdManager.displayLargeAd(this, new Intent(this, CompletionActivity.class));
        });
        AdManager.displayMediumAd(findViewById(R.id.medium_space));
    }
}
