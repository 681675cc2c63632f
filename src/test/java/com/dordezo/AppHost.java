package com.dordezo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dordezo.ads.LaunchActivity;
import com.sun.net.httpserver.HttpServer;

import configserver.ConfigServer;

import java.nio.file.Path;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app here, as a launcher and a device would (not a test: surefire skips it unless asked
 * for). Serves -Dconfig (default: the sample config) from the config stand-in, or none with
 * -Dconfig=off, launches LaunchActivity, idles until the config arrives, then opens each screen the
 * app starts until one waits for the user, printing each screen's class name and shown texts.
 */
@RunWith(RobolectricTestRunner.class)
public class AppHost {
    @Test
    public void start() throws Exception {
        String config = System.getProperty("config", ConfigServer.SAMPLE);
        HttpServer server = config.equals("off") ? null : ConfigServer.start(Path.of(config), ConfigServer.PORT);
        try {
            // Android creates the manifest's providers at process start; Robolectric only on first ask.
            RuntimeEnvironment.getApplication().getContentResolver()
                    .acquireContentProviderClient("com.dordezo.androidx-startup").close();
            Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setClass(RuntimeEnvironment.getApplication(), LaunchActivity.class);
            Activity activity = Robolectric.buildActivity(LaunchActivity.class, launcher).setup().get();
            // FetchConfigTask fetches on a background thread and routes on the main looper.
            for (int i = 0; i < 200 && !activity.isFinishing()
                    && activity.findViewById(R.id.retry).getVisibility() != View.VISIBLE; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            print(activity);
            Intent next;
            while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                    && next.getComponent() != null) {
                Class<? extends Activity> screen = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                activity = Robolectric.buildActivity(screen, next).setup().get();
                shadowOf(Looper.getMainLooper()).idle();
                print(activity);
            }
        } finally {
            if (server != null) server.stop(0);
        }
    }

    private static void print(Activity activity) {
        System.out.println("== " + activity.getClass().getName());
        texts(activity.getWindow().getDecorView());
    }

    private static void texts(View view) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            System.out.println("   " + ((TextView) view).getText());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i));
    }
}
