/*
 * Robolectric test that follows a subject from a TunnelActivity card into ArticleActivity and out
 * through its links. The subject is the first entry of the sample config's b section under
 * "Getting started" and "First steps", passed as a JSON string extra. Its article has two
 * sections, and only the first has an action link. Each tap is checked through the next intent the
 * shadow application recorded.
 */
package com.dordezo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dordezo.ads.WebViewActivity;
import com.dordezo.ads4.TunnelActivity;
import com.dordezo.funnel.ArticleActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ArticleTest {

    @Before
    public void setUp() throws Exception {
        JSONObject config = TestConfig.load();
        config.remove("locker");
        // With no locker and a large delay of 1000, the taps below start their target screens
        // directly rather than a large ad activity, as each nextStarted check expects.
        config.getJSONObject("delay").put("large", 1000);
    }

    @Test
    public void tunnelCardOpensArticleWithItsSections() throws Exception {
        JSONObject subject = TestConfig.sample().getJSONObject("b").getJSONObject("Getting started")
                .getJSONArray("First steps").getJSONObject(0);
        TunnelActivity tunnel = Robolectric.buildActivity(TunnelActivity.class,
                new Intent().putExtra("subject", subject.toString())).setup().get();
        assertEquals("Install the app", text(tunnel.findViewById(R.id.crd_txt)));
        assertNotNull(((ImageView) tunnel.findViewById(R.id.crd_img)).getDrawable());

        tunnel.findViewById(R.id.crd_vw).performClick();
        Intent next = nextStarted();
        assertEquals(ArticleActivity.class.getName(), next.getComponent().getClassName());
        ArticleActivity article = Robolectric.buildActivity(ArticleActivity.class, next).setup().get();
        assertEquals("Install the app", text(article.findViewById(R.id.subject_title)));
        assertEquals("install the app, guide", text(article.findViewById(R.id.subject_keywords)));
        LinearLayout body = article.findViewById(R.id.subject_article);
        assertEquals(2, body.getChildCount());
        View first = body.getChildAt(0);
        assertEquals("Install the app: step 1", text(first.findViewById(R.id.article_section_heading)));
        assertEquals("What to do in step 1 of install the app.", text(first.findViewById(R.id.article_section_paragraph)));
        // The second section has no link, so its action button is gone.
        assertEquals(View.GONE, body.getChildAt(1).findViewById(R.id.article_section_action).getVisibility());

        first.findViewById(R.id.article_section_action).performClick();
        Intent web = nextStarted();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        // The section link opens in WebViewActivity, with the address in the url extra.
        assertEquals("https://example.com/guides/install", web.getStringExtra("url"));

        article.findViewById(R.id.starRate).performClick();
        // The star button opens the store through a market: URI for the app's package.
        assertEquals("market://details?id=com.dordezo", nextStarted().getDataString());
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /**
     * Consumes one recorded start per call, so the checks must follow the clicks in the same
     * order.
     */
    private static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
