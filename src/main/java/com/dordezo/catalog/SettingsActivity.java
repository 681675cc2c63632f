/*
 * Hosts a preference screen under a dark theme overlay with an up arrow. The nested fragment wires
 * three preferences from settings_preferences to AdManager: a privacy link from config, a store
 * rating link and a switch for personalized ads.
 */
package com.dordezo.catalog;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.SwitchPreferenceCompat;

import com.dordezo.R;
import com.dordezo.funnel.AdManager;

import java.util.Objects;

public class SettingsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is set before setContentView so the inflated layout uses it.
        setTheme(R.style.ThemeOverlay_MaterialComponents_Dark);
        setContentView(R.layout.view_settings);

        // On recreation the fragment manager restores the fragment itself, so adding it only on a
        // fresh start avoids a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.settings, new SettingsFragment())
                    .commit();
        }
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    public static class SettingsFragment extends PreferenceFragmentCompat {

        @Override
        public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
            setPreferencesFromResource(R.xml.settings_preferences, rootKey);

            // findPreference returns null for a key absent from the XML, and the listener calls
            // below would then throw, so the keys privacy, rate and gdpr must exist.
            Preference privacyPref = findPreference("privacy");
            privacyPref.setOnPreferenceClickListener(preference -> {
                // Without a "settings" entry the click does nothing yet still counts as handled.
                if (!AdManager.config.isNull("settings")) {
                    Uri uriUrl = Uri.parse(Objects.requireNonNull(AdManager.config.optJSONObject("settings")).optString("privacy"));
                    startActivity(new Intent(Intent.ACTION_VIEW, uriUrl));
                }
                return true;
            });

            // This only turns the item on; when the URL is missing or empty, its visibility stays
            // as the XML sets it.
            if (!AdManager.config.isNull("settings") && !Objects.requireNonNull(AdManager.config.optJSONObject("settings")).optString("privacy").isEmpty()) {
                privacyPref.setVisible(true);
            }

            Preference ratePref = findPreference("rate");
            ratePref.setOnPreferenceClickListener(preference -> {
                // Any failure to open the store, such as no app handling the intent, is swallowed.
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getContext().getPackageName())));
                } catch (Exception ignored) {
                }
                return true;
            });

            SwitchPreferenceCompat gdprPref = findPreference("gdpr");
            // newValue is the switch's new Boolean; returning true lets the preference store it
            // once consent has gone to AdManager and a toast has named the chosen mode.
            gdprPref.setOnPreferenceChangeListener((preference, newValue) -> {
                AdManager.setConsentStatus(getContext(), (Boolean) newValue);
                Toast.makeText(getContext(), (Boolean) newValue ? "Personalized Ad Experience" : "Non-Personalized Ad Experience", Toast.LENGTH_SHORT).show();
                return true;
            });
        }
    }
}
