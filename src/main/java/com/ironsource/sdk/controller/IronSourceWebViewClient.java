/*
 * Hooks the web view's page loading in three ways. It serves a cached mraid.js instead of fetching
 * one, tells the web view when an ad unit or index page finishes loading, and lets the web view
 * claim certain navigations. The other callbacks only log and defer to the default behaviour.
 */
package com.ironsource.sdk.controller;

import android.graphics.Bitmap;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ironsource.sdk.utils.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.net.MalformedURLException;
import java.net.URL;

class IronSourceWebViewClient extends WebViewClient {
    final IronSourceWebView webView;

    IronSourceWebViewClient(IronSourceWebView ironSourceWebView) {
        this.webView = ironSourceWebView;
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView webView, String url) {
        Logger.i("shouldInterceptRequest", url);
        boolean isMraid = false;
        try {
            // getFile returns the path plus the query, so a request like /js/mraid.js?v=2 matches,
            // while an unparseable URL leaves isMraid false.
            if (new URL(url).getFile().contains("mraid.js")) {
                isMraid = true;
            }
        } catch (MalformedURLException e) {
        }
        if (isMraid) {
            // The local copy is read from the web view's cacheDirectoryPath, and if the file is
            // missing the request falls through to the default handling.
            String mraidFilePath = this.webView.cacheDirectoryPath + File.separator + "mraid.js";
            File file = new File(mraidFilePath);
            try {
                // serves the local copy when it exists
                return new WebResourceResponse("text/javascript", "UTF-8", new FileInputStream(file));
            } catch (FileNotFoundException e) {
            }
        }
        return super.shouldInterceptRequest(webView, url);
    }

    @Override
    public void onPageFinished(WebView webView, String url) {
        Logger.i("onPageFinished", url);
        // Pages whose URL contains neither marker finish without calling pageFinished.
        if (url.contains("adUnit") || url.contains("index.html")) {
            this.webView.pageFinished();
        }
        super.onPageFinished(webView, url);
    }

    @Override
    public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
        Logger.i("onPageStarted", url);
        super.onPageStarted(webView, url, bitmap);
    }

    @Override
    public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
        Logger.i("onReceivedError", failingUrl + " " + description);
        super.onReceivedError(webView, errorCode, description, failingUrl);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        Logger.i("shouldOverrideUrlLoading", url);
        try {
            // Returning true stops the web view from loading the URL itself. Any exception from
            // the handlers is printed and the default decision applies.
            if (this.webView.handleSearchKeysURLs(url)) {
                this.webView.interceptedUrlToStore();
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return super.shouldOverrideUrlLoading(webView, url);
    }
}
