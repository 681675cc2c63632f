package com.dordezo.ads;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.dordezo.R;

/**
 * Shows the page named by the "url" extra; a failed page load closes the screen.
 */
public class WebViewActivity extends AppCompatActivity {

  WebView webView;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.view_web);
    final LinearLayout loading = findViewById(R.id.loading);
    final LinearLayout back = findViewById(R.id.back);
    // The on-screen back control leaves right away, skipping the history walk done in
    // onBackPressed.
    back.setOnClickListener(v -> WebViewActivity.super.onBackPressed());
    webView = findViewById(R.id.webView);
    webView.setWebViewClient(new WebViewClient() {
      @Override public void onPageStarted(WebView view, String url, Bitmap favicon) {
        webView.setVisibility(View.VISIBLE);
      }

      @Override public void onPageCommitVisible(WebView view, String url) {
        webView.setVisibility(View.VISIBLE);
      }

      @Override public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        loading.setVisibility(View.GONE);
        back.setVisibility(View.VISIBLE);
      }

      @Override public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Play Store links open in the store app
        if (url.contains("https://play.google.com/store/apps/details?id=")) {
          startActivity(new Intent(Intent.ACTION_VIEW,
              Uri.parse("market://details?id=" + url.replaceFirst("^(.*?)?id=", ""))));
          return true;
        }
        // Returning false lets this WebView load ordinary web links itself; other schemes go to
        // the system, and a link that no installed app handles is dropped.
        if (url.startsWith("http://") || url.startsWith("https://")) return false;

        try {
          startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException ignored) {
        }
        return true;
      }

      @Override public void onReceivedError(WebView view, WebResourceRequest request,
          WebResourceError error) {
        super.onReceivedError(view, request, error);
        // This overload also fires for failed subresources; only the main page's failure ends the
        // activity.
        if (request.isForMainFrame()) finish();
      }
    });
    webView.getSettings().setJavaScriptEnabled(true);
    webView.setDownloadListener((url, userAgent, contentDisposition, mimetype, contentLength) -> startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url))));
    webView.loadUrl(getIntent().getStringExtra("url"));
  }

  @Override public void onBackPressed() {
    if (webView.canGoBack()) webView.goBack();
    else super.onBackPressed();
  }
}
