/*
 * Runs a script in the owning web view, either through evaluateJavascriptCompat with the builder's
 * text or through loadUrl with the raw script string. The choice is cached in the web view's
 * evaluateJavascriptSupported field. Null there means untested, and the first run on API 19 or
 * later tries evaluation and records whether it worked. Any failure that escapes this logic is
 * logged and reported with a background HTTP request.
 */
package com.ironsource.sdk.controller;

import android.os.Build;

import com.ironsource.sdk.utils.IronSourceAsyncHttpRequestTask;
import com.ironsource.sdk.utils.Logger;

class JavascriptInjectRunnable implements Runnable {
    final IronSourceWebView webView;
    final String script;
    final StringBuilder scriptBuilder;

    JavascriptInjectRunnable(IronSourceWebView webView,
                             String script,
                             StringBuilder scriptBuilder) {
        this.webView = webView;
        this.script = script;
        this.scriptBuilder = scriptBuilder;
    }

    @Override
    public void run() {
        Logger.i(webView.tag, script);
        try {
            // Once the result is cached, later runs skip the version check and reuse the recorded
            // path.
            if (webView.evaluateJavascriptSupported != null) {
                if (webView.evaluateJavascriptSupported) {
                    webView.evaluateJavascriptCompat(scriptBuilder.toString());
                } else {
                    webView.loadUrl(script);
                }
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                try {
                    webView.evaluateJavascriptCompat(scriptBuilder.toString());
                    webView.evaluateJavascriptSupported = true;
                } catch (NoSuchMethodError e) {
                    Logger.e(webView.tag, "evaluateJavascrip NoSuchMethodError: SDK version=" + Build.VERSION.SDK_INT + " " + e);
                    webView.loadUrl(script);
                    webView.evaluateJavascriptSupported = false;
                } catch (Throwable e) {
                    Logger.e(webView.tag, "evaluateJavascrip Exception: SDK version=" + Build.VERSION.SDK_INT + " " + e);
                    webView.loadUrl(script);
                    webView.evaluateJavascriptSupported = false;
                }
            } else {
                webView.loadUrl(script);
                webView.evaluateJavascriptSupported = false;
            }
        } catch (Throwable e) {
            Logger.e(webView.tag, "injectJavascript: " + e.toString());
            new IronSourceAsyncHttpRequestTask().execute("https://sdk-logs.example/mobile/sdk5/log?method=injectJavaScript");
        }
    }
}
