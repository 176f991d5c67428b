/*
 * Handles the web view's fullscreen-video and popup-window requests by moving views into and out
 * of the owning web view's custom view container, and sends page console output to the logger.
 * onShowCustomView and onHideCustomView share the owner's customView and customViewCallback
 * fields. Show fills them only while customView is null, and hide clears them and brings the web
 * view back, so the two calls are expected to alternate.
 */
package com.ironsource.sdk.controller;

import android.os.Message;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.ironsource.sdk.utils.Logger;

class CustomWebChromeClient extends WebChromeClient {
    final IronSourceWebView webView;
    CustomWebChromeClient(IronSourceWebView webView) {
        super();
        this.webView = webView;
    }

    @Override
    public View getVideoLoadingProgressView() {
        FrameLayout frameLayout = new FrameLayout(webView.getCurrentActivityContext());
        frameLayout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT));
        return frameLayout;
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        Logger.i("Test", "onShowCustomView");

        webView.setVisibility(View.GONE);

        // If a view already exists then immediately terminate the new one
        if (webView.customView != null) {
            Logger.i("Test", "mCustomView != null");
            callback.onCustomViewHidden();
            return;
        } else {
            Logger.i("Test", "mCustomView == null");
        }

        webView.customViewContainer.addView(view);
        webView.customView = view;
        // The callback is kept so onHideCustomView can tell the platform that the view was
        // dismissed.
        webView.customViewCallback = callback;
        webView.customViewContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void onHideCustomView() {
        Logger.i("Test", "onHideCustomView");
        if (webView.customView == null) {
            return;
        }

        // Hide the custom view.
        webView.customView.setVisibility(View.GONE);
        webView.customViewContainer.removeView(webView.customView);
        webView.customView = null;
        webView.customViewContainer.setVisibility(View.GONE);

        // This tells the platform the custom view is gone, using the callback that
        // onShowCustomView stored.
        webView.customViewCallback.onCustomViewHidden();

        // Show the content view.
        webView.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
        // Each popup request gets a fresh WebView that reuses this chrome client and a new client
        // bound to the same owner, so popups opened from popups are handled the same way.
        WebView newWebView = new WebView(view.getContext());
        newWebView.setWebChromeClient(this);
        newWebView.setWebViewClient(new IronSourceWebViewClient(webView));

        WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
        transport.setWebView(newWebView);
        // The new view goes back through the transport carried in the message, and returning true
        // tells the platform that a window was created.
        resultMsg.sendToTarget();

        Logger.i("onCreateWindow", "onCreateWindow");
        return true;
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        Logger.i("MyApplication", consoleMessage.message() + " -- From line "
                + consoleMessage.lineNumber() + " of "
                + consoleMessage.sourceId());
        return true;
    }
}
