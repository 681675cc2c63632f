/*
 * Static helpers used by the screens and the network wrappers. The one static Dialog field tracks
 * a single loading spinner: initDialog dismisses any earlier spinner before showing a new one, so
 * at most one is tracked at a time, and dismissDialog drops the reference. The other methods check
 * connectivity, find the Activity behind a wrapped Context, check the installing package, hide the
 * system bars, convert dp to pixels and pick a lowercase country code.
 */
package com.dordezo.ads;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ProgressBar;

import java.util.Locale;

/**
 * Small helpers shared by the screens and the network wrappers: the loading dialog shown while a
 * large ad loads, connectivity, the installer check and display units.
 */
public class DialogHelper {
    /**
     * Holds the spinner from the last initDialog, or null if it was dismissed, never shown, or
     * skipped because there was no usable Activity; all callers share it.
     */
    private static Dialog dialog;

    public static boolean isConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // False both when the service or active network is missing and when the active network is
        // not connected.
        return info != null && info.isConnected();
    }

    public static void initDialog(Context context) {
        // Dismissing first means a second call replaces the earlier spinner instead of leaving it
        // on screen with no reference to it.
        dismissDialog();
        Activity activity = getActivity(context);
        // A Dialog needs an Activity window, so for a non-Activity context or a finishing Activity
        // nothing is shown and the field stays null.
        if (activity == null || activity.isFinishing()) return;
        dialog = new Dialog(activity);
        // Back presses and outside taps can't close it; only dismissDialog removes it.
        dialog.setCancelable(false);
        dialog.setContentView(new ProgressBar(activity));
        dialog.show();
    }

    public static void dismissDialog() {
        if (dialog != null && dialog.isShowing()) dialog.dismiss();
        dialog = null;
    }

    /**
     * Unwraps ContextWrapper layers, such as a theme wrapper around an Activity, until it finds an
     * Activity; returns null when the chain ends in a non-wrapper base context.
     */
    public static Activity getActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) return (Activity) context;
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /**
     * True only when the Play Store installed the app.
     */
    public static boolean isInstallerLegit(Context context) {
        String installer;
        try {
            // Android R (API 30) and later read the installer from InstallSourceInfo; earlier
            // versions use getInstallerPackageName.
            installer = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
                    ? context.getPackageManager().getInstallSourceInfo(context.getPackageName()).getInstallingPackageName()
                    : context.getPackageManager().getInstallerPackageName(context.getPackageName());
        } catch (Exception e) {
            return false;
        }
        // A null installer also yields false.
        return "com.android.vending".equals(installer);
    }

    public static void hideSystemUI(Activity activity) {
        // Sticky immersive mode hides the status and navigation bars and lets them reappear only
        // briefly on a swipe, while the LAYOUT flags lay content out as if the bars were absent.
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN);
    }

    public static int getDpInPx(Context context, int dp) {
        // Rounds to the nearest pixel, e.g. 16 dp at density 2.625 gives 42.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static String getDeviceCountryCode(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String country = manager == null ? null : manager.getNetworkCountryIso();
        if (country == null || country.isEmpty()) country = Locale.getDefault().getCountry();
        // Lowercased with the ROOT locale so the result does not depend on the device language,
        // e.g. "US" becomes "us"; the locale fallback may itself be empty.
        return country.toLowerCase(Locale.ROOT);
    }
}
