/*
 * Robolectric tests of the picture gallery and its ad layout. The first test serves a generated
 * 40x30 PNG from a local HTTP server and stores its URL in AdManager.extraList at 3. It then
 * follows the subject list to the gallery, the wallpaper screen and the set-as-wallpaper dialog,
 * capturing the bitmap through the WallpaperManager shadow. The other tests build GalleryAdapter
 * directly and read ad rows through TestConfig.adRows to show how frequency.portfolio places ad
 * slots among the pictures.
 */
package com.dordezo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dordezo.ads.ArtDetailActivity;
import com.dordezo.ads.GalleryAdapter;
import com.dordezo.ads.WallpaperActivity;
import com.dordezo.funnel.AdManager;
import com.dordezo.funnel.SubjectListActivity;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;

import javax.imageio.ImageIO;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = GalleryTest.ShadowWallpaperService.class)
public class GalleryTest {
    /** Stands in for the device's wallpaper service: Robolectric's own shadow fails to load on SDK 35. */
    @Implements(WallpaperManager.class)
    public static class ShadowWallpaperService {
        /**
         * Last bitmap set, cleared before the test; the test polls it until the app sets one.
         */
        static Bitmap wallpaper;

        @Implementation
        protected void setBitmap(Bitmap bitmap) {
            wallpaper = bitmap;
        }
    }

    private JSONObject config;

    @Before
    public void setUp() throws Exception {
        config = TestConfig.load();
        config.remove("locker");
        // With no locker and a large delay of 1000, taps start their screens directly instead of
        // an ad.
        config.getJSONObject("delay").put("large", 1000);
    }

    @Test
    public void artCardOpensGalleryPictureAndSetsItAsWallpaper() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", png);
        // Port 0 lets the system choose a free port, which is read back below.
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/4.png", exchange -> {
            // The declared length equals the byte count, so the client reads the whole image.
            exchange.sendResponseHeaders(200, png.size());
            exchange.getResponseBody().write(png.toByteArray());
            exchange.close();
        });
        server.start();
        String url = "http://localhost:" + server.getAddress().getPort() + "/4.png";
        // The gallery shows the served URL as its picture at 3.
        AdManager.extraList.put(3, url);
        ShadowWallpaperService.wallpaper = null;
        String subjects = TestConfig.sample().getJSONObject("b").getJSONArray("Tips and tricks").toString();
        SubjectListActivity list = Robolectric.buildActivity(SubjectListActivity.class,
                new Intent().putExtra("subjects", subjects)).setup().get();
        list.findViewById(R.id.art_card).performClick();
        Intent art = nextStarted();
        assertEquals(ArtDetailActivity.class.getName(), art.getComponent().getClassName());

        ArtDetailActivity gallery = Robolectric.buildActivity(ArtDetailActivity.class, art).setup().get();
        idle();
        RecyclerView recycler = gallery.findViewById(R.id.recycler);
        assertEquals(9, recycler.getAdapter().getItemCount());
        // Frequency 3 puts an ad before every third picture, so 7 pictures take rows 0 to 2, 4 to
        // 6 and 8, with ads at 3 and 7; row 4 is therefore the picture at 3, the served one.
        assertEquals("3 7", TestConfig.adRows(recycler.getAdapter()));
        // Scroll first so that row 4 has a bound view holder; rows that are not laid out return
        // null.
        recycler.scrollToPosition(4);
        idle();
        recycler.findViewHolderForAdapterPosition(4).itemView.performClick();
        Intent picture = nextStarted();
        assertEquals(WallpaperActivity.class.getName(), picture.getComponent().getClassName());
        assertEquals(url, picture.getStringExtra("picture"));

        WallpaperActivity wallpaper = Robolectric.buildActivity(WallpaperActivity.class, picture).setup().get();
        View card = wallpaper.findViewById(R.id.wallpaper);
        // Each tap on the photo toggles the wallpaper card's visibility.
        wallpaper.findViewById(R.id.photo).performClick();
        assertEquals(View.GONE, card.getVisibility());
        wallpaper.findViewById(R.id.photo).performClick();
        assertEquals(View.VISIBLE, card.getVisibility());
        card.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Set as wallpaper", shadowOf(dialog).getTitle().toString());
        assertEquals("Set as wallpaper", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The bitmap arrives asynchronously, so the loop sleeps and idles up to 100 times, about 5
        // seconds in all, until it is set.
        for (int i = 0; i < 100 && ShadowWallpaperService.wallpaper == null; i++) {
            Thread.sleep(50);
            idle();
        }
        server.stop(0);
        assertFalse(dialog.isShowing());
        // The bitmap keeps the served image's size.
        assertEquals("40x30", ShadowWallpaperService.wallpaper.getWidth() + "x" + ShadowWallpaperService.wallpaper.getHeight());
        assertEquals("Wallpaper set!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void adSlotBeforeEveryPortfoliothPicture() throws Exception {
        config.getJSONObject("frequency").put("portfolio", 2);
        GalleryAdapter adapter = new GalleryAdapter(AdManager.extraList);
        // Portfolio 2 puts an ad before every second picture: 7 pictures plus ads at rows 2, 5 and
        // 8 make 10 rows.
        assertEquals(10, adapter.getItemCount());
        assertEquals("2 5 8", TestConfig.adRows(adapter));
    }

    @Test
    public void zeroOrNegativePortfolioTurnsAdsOff() throws Exception {
        config.getJSONObject("frequency").put("portfolio", 0);
        assertEquals("", TestConfig.adRows(new GalleryAdapter(AdManager.extraList)));
        config.getJSONObject("frequency").put("portfolio", -1);
        GalleryAdapter adapter = new GalleryAdapter(AdManager.extraList);
        // Zero and -1 both turn off ad rows and leave only the 7 pictures.
        assertEquals(7, adapter.getItemCount());
        assertEquals("", TestConfig.adRows(adapter));
    }

    @Test
    public void missingFrequencyDefaultsToThree() {
        config.remove("frequency");
        GalleryAdapter adapter = new GalleryAdapter(AdManager.extraList);
        // With no frequency section the adapter behaves as with 3: 9 rows with ads at rows 3 and
        // 7.
        assertEquals(9, adapter.getItemCount());
        assertEquals("3 7", TestConfig.adRows(adapter));
    }


    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
