/*
 * Shows a web page full screen, loading the URL passed in the "url" intent extra. The "origin"
 * extra picks the orientation: "1" gives portrait and any other value gives landscape. A progress
 * bar follows page loading. Page script can call backToGame on the "bridge" object to close the
 * screen, and the back key closes it only when pressed twice within two seconds.
 */
package com.common.lib;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.common.lib.utils.ResourceUtil;

import java.util.HashMap;
import java.util.Map;

public class GameNoticeWebviewActivity extends Activity {
    private WebView webView;
    private ProgressBar progressBar;
    String url;
    private Map<String, String> map=new HashMap<String, String>();
    private String signString="";
    /**
     * Starts at 0, so the first back press always shows the toast instead of closing.
     */
    private long firstTime=0;
    @Override
    public void onCreate(Bundle bundle){
        super.onCreate(bundle);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        String origin=this.getIntent().getStringExtra("origin");
        // The caller must supply "origin", because equals is called on the extra and a missing one
        // is null.
        if (origin.equals("1")){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        setContentView(ResourceUtil.getLayoutId(this, "game_notice_webview"));

        webView=(WebView)findViewById(ResourceUtil.getId(this, "game_notice_wv"));
        final WebSettings settings =webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setAllowFileAccess(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        settings.setSupportZoom(true);
        settings.setUseWideViewPort(true);
        settings.setSupportMultipleWindows(true);

        settings.setAppCacheEnabled(true);
        settings.setDomStorageEnabled(true);
        // 500*1024*1024 is 524,288,000 bytes, which still fits in an int.
        settings.setAppCacheMaxSize(500*1024*1024);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);

        progressBar=(ProgressBar) findViewById(ResourceUtil.getId(this, "progressbar1"));

        // The URL is read only after the WebView settings are in place; init then loads it.
        url=this.getIntent().getStringExtra("url");
        /* Load url*/
        init();

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void init() {
        WebSettings websetting = webView.getSettings();
        websetting.setJavaScriptEnabled(true);
        webView.loadUrl(url);
        webView.addJavascriptInterface(new JsInteraction(), "bridge");
        webView.setWebChromeClient(new WebChromeClient(){
            // Shows the bar for any value below 100 and hides it once loading reaches 100; a page
            // that starts a new load shows the bar again.
            public void onProgressChanged(WebView view, int newProgress) {
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);

                } else {
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(newProgress);
                }
            }
        });
        webView.setWebViewClient(new WebViewClient(){

            // Passes the request to the base class, which returns false, so the WebView itself
            // opens links inside this screen.
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return super.shouldOverrideUrlLoading(view, request);
            }
        });

    }

    public class JsInteraction {//Js交互接口类，作用域需要设置为public

        @JavascriptInterface
        public void backToGame() {
            finish();
        }
    }

    /**
     * Example: a press at t=5000 is more than 2000 ms after the initial 0, so it shows the toast,
     * stores 5000 and is consumed. A second press at t=6500 is 1500 ms later, so the activity
     * finishes and the event is then passed to the base class.
     */
    public boolean onKeyUp(int keyCode,KeyEvent event)
    {
        if(keyCode==KeyEvent.KEYCODE_BACK) {
            long secondTime=System.currentTimeMillis();
            if (secondTime-firstTime>2000) {
                Toast.makeText(this,"再按一次返回",Toast.LENGTH_SHORT).show();
                firstTime=secondTime;//更新firstTime
                return true;
            } else {  //完全退出
                finish();
            }
        }
        return super.onKeyUp(keyCode, event);
    }

}
