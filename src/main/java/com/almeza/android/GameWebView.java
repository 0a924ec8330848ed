/*
 * Shows a full-size web page over the current activity, with a black close bar on top, and removes
 * it again. One shared instance is created by open, which posts the work to the UI thread, and
 * cleared by finish; isopen tracks whether a page is showing. A key listener, registered once when
 * the class is initialized, sends the back key to the page history while a page is up and closes
 * the view when no history remains. Navigation stays inside the view, except for two URL prefixes
 * that are handed to other apps.
 */
package com.almeza.android;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

public final class GameWebView {
    public static Boolean isopen = false;
    public static GameWebView webViewInstance;
    public Activity gameActivity;
    public LinearLayout rootView;
    public WebView webView;

    static {
        // While no page is showing, false is returned and the key is left unhandled here.
        ActivityManager.registerListener(new DefaultActivityListener() {

            @Override
            public boolean onKeyDown(int keyCode, KeyEvent event) {
                // 可以在这里处理返回键
                if (webViewInstance != null && webViewInstance.webView != null) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        // 能后退则后退，否则关闭网页
                        if (webViewInstance.webView.canGoBack()) {
                            webViewInstance.webView.goBack();
                        } else {
                            webViewInstance.finish();
                        }
                        return true;
                    }
                }
                return false;
            }

        });
    }

    public static void open(final String url) {
        ActivityManager.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Reuses the shared instance, but init builds a fresh view tree on every call.
                if (webViewInstance == null)
                    webViewInstance = new GameWebView();
                isopen = true;
                webViewInstance.init(url);
            }
        });
    }

    public void init(String url) {

        gameActivity = ActivityManager.getActivity();

        rootView = new LinearLayout(gameActivity);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        rootView.setOrientation(LinearLayout.VERTICAL);
        TextView tv = new TextView(gameActivity);
        tv.setClickable(true);
        tv.setText("X  ");
        tv.setTextSize(18);
        tv.setGravity(Gravity.RIGHT);
        tv.setTextColor(Color.WHITE);
        // The close bar spans the width and is 50 raw pixels high, not dp.
        tv.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 50));
        tv.setBackgroundColor(Color.BLACK);
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        rootView.addView(tv);
        // 创建WebView
        webView = new WebView(gameActivity.getApplicationContext());
        webView.setLayoutParams(layoutParams);
        webView.getSettings().setDomStorageEnabled(true);
        WebSettings webSettings = webView.getSettings();
        // Caching is off, so every load goes to the network.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE); // 设置缓存模式
        // 开启JavaScript支持
        webSettings.setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // URLs with either prefix open in another app through ACTION_VIEW; if no app can
                // handle them, the exception is swallowed and nothing happens.
                if (url.startsWith("we" + "ix" + "in://wap/p" + "ay?") ||
                        url.startsWith("alip" + "ays://")) {
                    try {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        gameActivity.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        // 未安装的处理
                    }
                } else {
                    // Other URLs load in the same view, sending the current page as Referer when
                    // there is one.
                    Map<String, String> extraHeaders = new HashMap<>();
                    if (view.getUrl() != null)
                        extraHeaders.put("Referer", view.getUrl());
                    view.loadUrl(url, extraHeaders);
                }
                // Always true, so the WebView never loads the URL itself; each branch above has
                // already handled it.
                return true;
            }
        });
        rootView.addView(webView);
        rootView.setLayoutParams(layoutParams);
        rootView.setBackgroundColor(Color.WHITE);
        // Laid over the activity's existing content rather than replacing it.
        gameActivity.addContentView(rootView, layoutParams);
        webView.loadUrl(url);
    }

    public void finish() {
        if (webView != null) {
            // The WebView is stopped and destroyed before the overlay is detached; clearing the
            // shared instance at the end makes the next open create a new one.
            webView.stopLoading();
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
        if (rootView != null) {
            rootView.removeAllViews();
            ((ViewGroup) rootView.getParent()).removeView(rootView);
            rootView = null;
        }

        isopen = false;

        webViewInstance = null;
    }
}
