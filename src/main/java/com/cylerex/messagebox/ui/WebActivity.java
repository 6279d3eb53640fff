/*
 * Full-screen web page with an action bar title, opened with the "web_url" and "web_title" intent
 * extras. onCreate reads the extras, sets up the WebView and its loading spinner, loads the URL if
 * it is not empty, and registers a local finish receiver. Page JavaScript can call
 * Android.onFinish(), which sends a local FINISH_ACTION broadcast that the receiver turns into
 * finish(). onDestroy tears down the WebView, unregisters the receiver and exits the process.
 */
package com.cylerex.messagebox.ui;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cylerex.boxmessage.R;
import com.cylerex.messagebox.widget.CustomActionBarView;
import com.cylerex.messagebox.widget.RotateImageView;
import com.cylerex.messagelib.util.Logger;

public class WebActivity extends BaseActivity {

    /**
     * Action name shared by JsBridge.onFinish and the receiver; LocalBroadcastManager keeps the
     * broadcast inside this process.
     */
    public static String FINISH_ACTION = "android.intent.action.FINISH_ACTIVITY";
    private WebView webView;
    private RotateImageView spinKit;
    private String url;
    private String title;
    private BroadcastReceiver finishReceiver;

    /**
     * Any FINISH_ACTION broadcast sent through this app's LocalBroadcastManager closes the screen,
     * whoever sends it.
     */
    private void registerFinishReceiver() {
        finishReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                finish();
            }
        };
        LocalBroadcastManager.getInstance(this).registerReceiver(finishReceiver, new IntentFilter(FINISH_ACTION));
    }

    private void loadPage() {
        // A missing or empty URL leaves the WebView with no page loaded.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    @SuppressLint("JavascriptInterface")
    private void initWebView() {
        CustomActionBarView actionBar = (CustomActionBarView) findViewById(R.id.barview);
        actionBar.getBackIvView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        actionBar.getTitleTv().setText(title);
        webView = (WebView) findViewById(R.id.webview);
        spinKit = (RotateImageView) findViewById(R.id.spin_kit);
        WebSettings webSettings = webView.getSettings();
        // JavaScript must be allowed
        webSettings.setJavaScriptEnabled(true);
        // Webview automatically adjusts the screen
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        // set the zoom builtInZoomControls true
        webSettings.setBuiltInZoomControls(true);
        webSettings.setSupportZoom(true);
        // set the zoom DisplayZoomControls false
        webSettings.setDisplayZoomControls(false);
        webSettings.setLayoutAlgorithm(android.webkit.WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // set other flags
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setDomStorageEnabled(true);
        // Every load goes to the network instead of the HTTP cache.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // allow the webview to access the file storage
        webSettings.setAllowFileAccess(true);
        // keep scripts in file URLs from reading other file and network content
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webView.setWebViewClient(new WebViewClient() {

            @Override public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
                Logger.log("web", "onPageFinished");
                // The spinner is shown on every page start and hidden on finish, so it also
                // reappears when navigation moves to a new URL.
                spinKit.setVisibility(View.GONE);
            }

            @Override public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
                super.onPageStarted(webView, url, bitmap);
                Logger.log("web", "onPageStarted");
                spinKit.setVisibility(View.VISIBLE);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // WebResourceError's getErrorCode and getDescription exist from API 23, hence the
                // version check; errors are only logged and the page is not replaced.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    int errorCode = error.getErrorCode();
                    CharSequence errorMsg = error.getDescription();
                    Logger.log("web", "onReceivedError code: "+errorCode+" description: "+errorMsg.toString());
                }
            }
        });
        // Page scripts see the bridge as the global object Android; on API 17 and later only
        // methods annotated with JavascriptInterface, here onFinish, can be called.
        webView.addJavascriptInterface(new JsBridge(getApplicationContext()), "Android");
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Intent intent = getIntent();
        if (intent == null) {
            finish();
        }
        url = intent.getStringExtra("web_url");
        title = intent.getStringExtra("web_title");
        Logger.log("zjj", "title="+title+"  url="+url);
        setContentView(R.layout.activity_web);
        initWebView();
        loadPage();
        registerFinishReceiver();
    }

    /**
     * Holds the application context rather than the activity, so the bridge keeps no reference to
     * this screen.
     */
    public static class JsBridge {
        private Context context;

        public JsBridge(Context context) {
            this.context = context;
        }

        @JavascriptInterface
        public void onFinish() {
            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(FINISH_ACTION));
        }
    }

    @Override protected void onDestroy() {
        if (null != webView) {
            // The WebView is removed from its parent before destroy, since WebView.destroy is
            // meant to be called on a view no longer in the view hierarchy.
            ViewParent parent = webView.getParent();
            if (null != parent) {
                ((ViewGroup) parent).removeView(webView);
            }
            webView.removeAllViews();
            webView.loadUrl("about:blank");
            webView.freeMemory();
            // Passing false clears only the in-memory cache; files on disk are kept.
            webView.clearCache(false);
            webView.clearHistory();

            // pauseTimers is global and pauses JavaScript timers for every WebView in the process.
            webView.pauseTimers();
            webView.clearView();
            webView.destroy();
            // Nulling the field drops this activity's reference to the destroyed view.
            webView = null;
        }
        super.onDestroy();
        if (spinKit != null) {
            spinKit.clearAnimation();
        }
        // The receiver is registered at the end of onCreate, so this null check covers a destroy
        // before that point.
        if (finishReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(finishReceiver);
        }
        // Destroying this screen ends its own process (":web" in the manifest), which frees the
        // WebView; the other screens run on in the app's main process.
        System.exit(0);
    }
}
