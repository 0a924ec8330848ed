/*
 * Builds its whole layout in code: a full-size WebView, with a thin progress bar over its top edge
 * that the page callbacks show, fill and hide. The url arrives as an intent extra set by
 * Builder.build, and an empty one closes the screen before anything loads. Links with http or
 * https stay in the view, other schemes go to another app, and onDestroy detaches and destroys the
 * WebView.
 */
package com.common.lib;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * Screen that shows one web page (the H5 pay page) in a WebView built in code. Back goes back in
 * the page history first, then closes the screen. Opened with
 * {@code new WebViewActivity.Builder().setContext(activity).setUrl(url).build()}.
 */
public class WebViewActivity extends Activity {

    /**
     * Key written by Builder.build and read in onCreate; both sides must use this same name.
     */
    private static final String EXTRA_URL = "url";

    private WebView webView;
    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView below, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        FrameLayout root = new FrameLayout(this);
        webView = new WebView(this);
        // Added first, so the progress bar added next is drawn on top of it.
        root.addView(webView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        // 3 dp in pixels, truncated: density 2.0 gives 6 and density 0.75 gives 2, while Math.max
        // keeps the bar at least 1 pixel high.
        int barHeight = (int) (3 * getResources().getDisplayMetrics().density);
        root.addView(progressBar, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, Math.max(barHeight, 1)));
        setContentView(root);

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Wide viewport with overview mode fits a page laid out for a wider screen to the screen
        // width when it opens.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Web pages stay in this view; other schemes (intent:, market:, ...) go to
                // whichever app handles them.
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    // False lets the WebView load the page itself.
                    return false;
                }
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (Exception e) {
                    // No app for this scheme: ignore the link.
                }
                // True stops the WebView from loading the link, whether or not an app took it.
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                progressBar.setVisibility(View.GONE);
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
            }
        });

        String url = getIntent().getStringExtra(EXTRA_URL);
        if (TextUtils.isEmpty(url)) {
            // finish alone does not end onCreate; the return keeps loadUrl from running without a
            // url.
            finish();
            return;
        }
        webView.loadUrl(url);
    }

    @Override
    public void onBackPressed() {
        // webView is null only after onDestroy.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // The WebView is removed from its parent before destroy, and the field is cleared so
        // onBackPressed no longer touches it.
        if (webView != null) {
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }

    /**
     * Opens a WebViewActivity on the given url.
     */
    public static class Builder {
        /**
         * An Activity, so startActivity needs no new-task flag.
         */
        private Activity context;
        private String url;

        public Builder setContext(Activity context) {
            this.context = context;
            return this;
        }

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        /** Starts the screen; does nothing without a context. */
        public void build() {
            // A null url still starts the screen, which then closes itself in onCreate.
            if (context == null) {
                return;
            }
            Intent intent = new Intent(context, WebViewActivity.class);
            intent.putExtra(EXTRA_URL, url);
            context.startActivity(intent);
        }
    }
}
