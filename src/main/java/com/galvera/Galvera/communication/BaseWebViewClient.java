/*
 * Carries a PageListener for page callbacks; no WebViewClient method is overridden here.
 */
package com.galvera.Galvera.communication;

import android.webkit.WebViewClient;

/**
 * WebViewClient that GalveraWebView hands its PageListener to.
 */
public class BaseWebViewClient extends WebViewClient {
    public PageListener listener = null;
}
