/*
 * Shows the URL from the launching intent in a full-screen WebView and keeps the system bars in
 * the mode the "immersive" extra asks for. The handler, the runnable and isImmersive are
 * package-visible so the listener and task objects built with this activity can use them. onResume
 * runs the task at once, and onPause removes any copy still queued on the handler.
 */
package com.ironsource.sdk.controller;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Opens a link the controller page asks for (extra "external_url") in its own full-screen web view.
 */
public class OpenUrlActivity extends Activity {
    boolean isImmersive;
    final Handler uiHandler = new Handler(Looper.getMainLooper());
    final Runnable uiVisibilityRunnable = new OpenUrlUiVisibilityTask(this);
    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isImmersive = getIntent().getBooleanExtra("immersive", false);
        webView = new WebView(this);
        // A plain WebViewClient keeps link navigation inside this web view rather than handing it
        // to another app.
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new OpenUrlUiVisibilityListener(this));
        webView.loadUrl(getIntent().getStringExtra("external_url"));
    }

    @Override
    protected void onResume() {
        super.onResume();
        uiVisibilityRunnable.run();
    }

    @Override
    protected void onPause() {
        super.onPause();
        uiHandler.removeCallbacks(uiVisibilityRunnable);
    }
}
