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
    public WebResourceResponse shouldInterceptRequest(WebView webView, String str) {
        Logger.i("shouldInterceptRequest", str);
        boolean z = false;
        try {
            if (new URL(str).getFile().contains("mraid.js")) {
                z = true;
            }
        } catch (MalformedURLException e) {
        }
        if (z) {
            String mraidFilePath = this.webView.cacheDirectoryPath + File.separator + "mraid.js";
            File file = new File(mraidFilePath);
            try {
                // serves the local copy when it exists
                return new WebResourceResponse("text/javascript", "UTF-8", new FileInputStream(file));
            } catch (FileNotFoundException e2) {
            }
        }
        return super.shouldInterceptRequest(webView, str);
    }

    @Override
    public void onPageFinished(WebView webView, String str) {
        Logger.i("onPageFinished", str);
        if (str.contains("adUnit") || str.contains("index.html")) {
            this.webView.pageFinished();
        }
        super.onPageFinished(webView, str);
    }

    @Override
    public void onPageStarted(WebView webView, String str, Bitmap bitmap) {
        Logger.i("onPageStarted", str);
        super.onPageStarted(webView, str, bitmap);
    }

    @Override
    public void onReceivedError(WebView webView, int i, String str, String str2) {
        Logger.i("onReceivedError", str2 + " " + str);
        super.onReceivedError(webView, i, str, str2);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String str) {
        Logger.i("shouldOverrideUrlLoading", str);
        try {
            if (this.webView.handleSearchKeysURLs(str)) {
                this.webView.interceptedUrlToStore();
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return super.shouldOverrideUrlLoading(webView, str);
    }
}
