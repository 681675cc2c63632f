/*
 * Provides an exit screen that shows promoted, small and medium ads. Pressing back opens a
 * confirmation dialog with exit, rate and home actions, plus its own medium ad. Home goes through
 * a large ad to either the funnel start or the normal start screen, based on config and a saved
 * preference.
 */
package com.dordezo.ads4;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.dordezo.R;
import com.dordezo.catalog.StartFunnelActivity;
import com.dordezo.funnel.AdManager;
import com.dordezo.funnel.StartActivity;
import com.startapp.sdk.adsbase.StartAppAd;

import java.util.Objects;

public class CloseActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_close);
        AdManager.initPromoted(findViewById(R.id.promoted_space));
        AdManager.displaySmallAd(findViewById(R.id.small_space));
        AdManager.displayMediumAd(findViewById(R.id.medium_space));
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so back only builds and shows a fresh dialog each
        // time.
        Dialog dialog = new Dialog(this, R.style.Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_close);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setCanceledOnTouchOutside(true);
        dialog.findViewById(R.id.exit).setOnClickListener(view ->{
            // StartAppAd is notified before finishAffinity closes this activity and those below it
            // in the task with the same affinity.
            StartAppAd.onBackPressed(this);
            ActivityCompat.finishAffinity(this);
        });
        dialog.findViewById(R.id.rate).setOnClickListener(view -> startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName()))));
        dialog.findViewById(R.id.home).setOnClickListener(view -> {
            // The funnel start is chosen only when "settings" exists, "funnel" is true, and the
            // "funnel_finished" preference is not set (it defaults to false).
            if (!AdManager.config.isNull("settings") && Objects.requireNonNull(AdManager.config.optJSONObject("settings")).optBoolean("funnel") && !getSharedPreferences("prefs", Context.MODE_PRIVATE).getBoolean("funnel_finished", false)) AdManager.displayLargeAd(this, new Intent(this, StartFunnelActivity.class));
            else AdManager.displayLargeAd(this, new Intent(this, StartActivity.class));
        });
        AdManager.displayMediumAd(dialog.findViewById(R.id.medium_space));
        dialog.show();
    }

}
