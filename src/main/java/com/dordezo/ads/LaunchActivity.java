/*
 * Launch screen that fetches the app's remote configuration and routes the user. FetchConfigTask
 * sends a GET to the config_server string resource with the package name and device country,
 * decrypts the hex body with decrypt, and stores three parts of the JSON in AdManager.config,
 * extraConfig and extraList for the rest of the app. Routing priority is a WebViewActivity for a
 * non-empty settings.offer, then UpdateActivity for a non-empty settings.update; otherwise the
 * locker counter is updated and either StartFunnelActivity or StartActivity opens. requestConfig
 * performs the same steps with a Volley POST, and the loading and retry views are toggled while a
 * request is pending or has failed.
 */
package com.dordezo.ads;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.dordezo.R;
import com.dordezo.ads3.YandexAds;
import com.dordezo.funnel.AdManager;
import com.dordezo.funnel.StartActivity;
import com.dordezo.funnel.StartIoAds;
import com.dordezo.catalog.StartFunnelActivity;
import com.dordezo.ads4.FacebookAds;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;

public class LaunchActivity extends AppCompatActivity {

    /**
     * Loading indicator and retry panel, always switched opposite each other.
     */
    private LinearLayout is_loading, try_again;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_opener);

        DialogHelper.hideSystemUI(this);

        is_loading = findViewById(R.id.loading);
        try_again = findViewById(R.id.retry);
        // Retry starts a new FetchConfigTask, because an AsyncTask instance can be executed only
        // once.
        try_again.setOnClickListener(view -> {
            new FetchConfigTask().execute();
        });
        new FetchConfigTask().execute();
    }

    /**
     * Turns a hex string into bytes and AES-CBC decrypts them with the fixed key and IV below.
     * Each pair of hex digits becomes one byte, so "0aff" gives {0x0A, (byte) 0xFF}, and an odd
     * trailing digit is dropped by the integer division. Null or empty input returns null. Non-hex
     * characters throw NumberFormatException from the loop, which sits outside the try. Cipher
     * errors, such as input that is not a multiple of 16 bytes or a one-character string that
     * leaves the buffer null, are printed and an empty array is returned.
     */
    public byte[] decrypt(String content) {
        if (content == null || content.length() == 0) return null;
        // IV and key are built from fixed strings using the platform default charset; CBC needs a
        // 16-byte IV, and this string has 16 characters.
        IvParameterSpec iv = new IvParameterSpec("199a188b206c3def".getBytes());
        SecretKeySpec keySpec = new SecretKeySpec("fe8a2bc7571010f4".getBytes(), "AES");
        byte[] inputBuffer = null;
        byte[] results = new byte[0];
        if (content.length() >= 2) {
            inputBuffer = new byte[content.length() / 2];
            for (int i = 0; i < inputBuffer.length; i++) {
                int index = i * 2;
                inputBuffer[i] = (byte) Integer.parseInt(content.substring(index, index + 2), 16);
            }
        }
        try {
            // With NoPadding, the output has exactly as many bytes as the input.
            Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
            cipher.init(Cipher.DECRYPT_MODE, keySpec, iv);
            results = cipher.doFinal(inputBuffer);
        } catch (Exception e) { e.printStackTrace(); }
        return results;
    }

    /**
     * POST variant of the config fetch. It shows the loading view, sends id and country in the
     * form body through getParams, and routes exactly as FetchConfigTask.onPostExecute does.
     */
    private void requestConfig() {
        try_again.setVisibility(View.GONE);
        is_loading.setVisibility(View.VISIBLE);

        // Volley delivers both the response and error callbacks on the main thread, so they can
        // touch views and start activities directly.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, getString(R.string.config_server), response -> {
            try {
                JSONObject jsonObject = new JSONObject(new String(decrypt(response)));
                // Update variables
                AdManager.config = jsonObject.optJSONObject("a");
                // "a" is the ad configuration that the rest of the app reads through
                // AdManager.config; "b" and "c" are stored without being read here.
                AdManager.extraConfig = jsonObject.optJSONObject("b");
                AdManager.extraList = jsonObject.optJSONArray("c");

                // A non-empty settings.offer opens in WebViewActivity through the "url" extra.
                // Failing that, a non-empty settings.update opens UpdateActivity, which reads the
                // same key itself. The locker and funnel logic runs only when neither is set.
                if (!AdManager.config.isNull("settings") && !Objects.requireNonNull(AdManager.config.optJSONObject("settings")).isNull("offer") && !Objects.requireNonNull(AdManager.config.optJSONObject("settings")).optString("offer").isEmpty()) {
                    startActivity(new Intent(getApplicationContext(), WebViewActivity.class).putExtra("url", Objects.requireNonNull(AdManager.config.optJSONObject("settings")).optString("offer")));
                } else if (!AdManager.config.isNull("settings") && !Objects.requireNonNull(AdManager.config.optJSONObject("settings")).isNull("update") && !Objects.requireNonNull(AdManager.config.optJSONObject("settings")).optString("update").isEmpty()) {
                    startActivity(new Intent(getApplicationContext(), UpdateActivity.class));
                } else {
                    // Locker bookkeeping runs only when config has a "locker" entry. The
                    // app_opened count in "prefs" grows by one per launch only while
                    // locker_finished is true, for example from 3 to 4. AdManager.isLockerTurn
                    // then uses that count and locker.frequency (0 when absent) to decide whether
                    // to clear locker_finished again.
                    if (!AdManager.config.isNull("locker")) {
                        SharedPreferences sharedPreferences = getSharedPreferences("prefs", MODE_PRIVATE);

                        if (sharedPreferences.getBoolean("locker_finished", false)) {
                            sharedPreferences.edit().putInt("app_opened", sharedPreferences.getInt("app_opened", 0) + 1).apply();
                        }

                        int app_opened = sharedPreferences.getInt("app_opened", 0);
                        int frequency = Objects.requireNonNull(AdManager.config.optJSONObject("locker")).optInt("frequency");

                        if (AdManager.isLockerTurn(app_opened, frequency)) {
                            sharedPreferences.edit().putBoolean("locker_finished", false).apply();
                        }
                    }

                    // The funnel opens only when settings.funnel is true and
                    // FunnelFinishedActivity has not yet stored funnel_finished. A missing or
                    // false flag, or a finished funnel, leads to StartActivity.
                    if (!AdManager.config.isNull("settings") && !Objects.requireNonNull(AdManager.config.optJSONObject("settings")).isNull("funnel") && Objects.requireNonNull(AdManager.config.optJSONObject("settings")).optBoolean("funnel") && !getSharedPreferences("prefs", MODE_PRIVATE).getBoolean("funnel_finished", false)) {
                        startActivity(new Intent(getApplicationContext(), StartFunnelActivity.class));
                    } else {
                        startActivity(new Intent(getApplicationContext(), StartActivity.class));
                    }
                }
                // Finishing removes the launch screen from the back stack whichever route was
                // taken; it is skipped if parsing or routing threw.
                finish();
            } catch (Exception ignored) {}
        }, error -> {
            // A network or server error swaps the loading view for the retry panel.
            try_again.setVisibility(View.VISIBLE);
            is_loading.setVisibility(View.GONE);
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Form parameters for the POST: the package name as id and the country code from
                // DialogHelper.
                HashMap<String, String> params = new HashMap<>();
                params.put("id", getPackageName());
                params.put("country", DialogHelper.getDeviceCountryCode(LaunchActivity.this));
                return params;
            }
        };

        Volley.newRequestQueue(LaunchActivity.this).add(stringRequest);
    }

    /**
     * Background GET of the config. onPreExecute and onPostExecute run on the main thread and
     * update the views, while doInBackground only does network I/O and returns the raw body or
     * null.
     */
    public class FetchConfigTask extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            try_again.setVisibility(View.GONE);
            is_loading.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... params) {
            HttpURLConnection urlConnection = null;
            String response = null;
            try {
                // Sends the same id and country values as requestConfig, but in the query string
                // rather than a form body.
                URL url = new URL(getString(R.string.config_server) + "?id=" + getPackageName() + "&country=" + DialogHelper.getDeviceCountryCode(LaunchActivity.this));
                urlConnection = (HttpURLConnection) url.openConnection();
                // Only status 200 produces a body. Any other status, or an exception, leaves
                // response null, which onPostExecute treats as a failure.
                if (urlConnection.getResponseCode() == 200) {
                    InputStream is = urlConnection.getInputStream();
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    int data;
                    // Copies the stream one byte at a time until read returns -1 at end of stream.
                    while (true) {
                        data = is.read();
                        if (data == -1) {
                            break;
                        }
                        baos.write(data);
                    }
                    // Converted with the platform default charset; decrypt then parses the text as
                    // hex digits.
                    response = baos.toString();
                }
            } catch (Exception  e) {
                e.printStackTrace();
            } finally {
                if (urlConnection != null) {
                    // The connection is released whether reading succeeded or not.
                    urlConnection.disconnect();
                }
            }
            return response;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (result != null && result.length() != 0) {
                try {
                    // Exceptions from decrypting, parsing or routing are swallowed here; finish is
                    // then not called and the views keep their loading state.
                    JSONObject jsonObject = new JSONObject(new String(decrypt(result)));
                    // Update variables
                    AdManager.config = jsonObject.optJSONObject("a");
                    AdManager.extraConfig = jsonObject.optJSONObject("b");
                    AdManager.extraList = jsonObject.optJSONArray("c");

                    // Same offer, update, locker and funnel routing as in requestConfig, applied
                    // to the GET response.
                    if (!AdManager.config.isNull("settings") && !Objects.requireNonNull(AdManager.config.optJSONObject("settings")).isNull("offer") && !Objects.requireNonNull(AdManager.config.optJSONObject("settings")).optString("offer").isEmpty()) {
                        startActivity(new Intent(getApplicationContext(), WebViewActivity.class).putExtra("url", Objects.requireNonNull(AdManager.config.optJSONObject("settings")).optString("offer")));
                    } else if (!AdManager.config.isNull("settings") && !Objects.requireNonNull(AdManager.config.optJSONObject("settings")).isNull("update") && !Objects.requireNonNull(AdManager.config.optJSONObject("settings")).optString("update").isEmpty()) {
                        startActivity(new Intent(getApplicationContext(), UpdateActivity.class));
                    } else {
                        if (!AdManager.config.isNull("locker")) {
                            SharedPreferences sharedPreferences = getSharedPreferences("prefs", MODE_PRIVATE);

                            if (sharedPreferences.getBoolean("locker_finished", false)) {
                                sharedPreferences.edit().putInt("app_opened", sharedPreferences.getInt("app_opened", 0) + 1).apply();
                            }

                            int app_opened = sharedPreferences.getInt("app_opened", 0);
                            int frequency = Objects.requireNonNull(AdManager.config.optJSONObject("locker")).optInt("frequency");

                            if (AdManager.isLockerTurn(app_opened, frequency)) {
                                sharedPreferences.edit().putBoolean("locker_finished", false).apply();
                            }
                        }

                        if (!AdManager.config.isNull("settings") && !Objects.requireNonNull(AdManager.config.optJSONObject("settings")).isNull("funnel") && Objects.requireNonNull(AdManager.config.optJSONObject("settings")).optBoolean("funnel") && !getSharedPreferences("prefs", MODE_PRIVATE).getBoolean("funnel_finished", false)) {
                            startActivity(new Intent(getApplicationContext(), StartFunnelActivity.class));
                        } else {
                            startActivity(new Intent(getApplicationContext(), StartActivity.class));
                        }
                    }
                    finish();
                } catch (Exception ignored) {}
            } else {
                // A null or empty body brings back the retry panel so the user can start another
                // fetch.
                try_again.setVisibility(View.VISIBLE);
                is_loading.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Empty override without calling super, so the back key does nothing while the config loads.
     */
    @Override
    public void onBackPressed() {

    }
}
