/*
 * Forwards page titles from the WebView to an optional PageListener while keeping
 * WebChromeClient's default handling.
 */
package com.galvera.Galvera.communication;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * WebChromeClient that GalveraWebView hands its PageListener to; page titles go to it.
 */
public class BaseChromeClient extends WebChromeClient {
    public PageListener listener = null;

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        // With no listener set, titles are received but dropped.
        if (listener != null) {
            listener.onTitleReceived(title);
        }
    }
}
