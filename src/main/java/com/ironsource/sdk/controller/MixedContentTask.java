/*
 * Lets the web view load insecure subresources inside secure pages by setting the always-allow
 * mixed content mode.
 */
package com.ironsource.sdk.controller;

import android.os.Build;
import android.webkit.WebSettings;

class MixedContentTask implements Runnable {
    final IronSourceWebView.JSInterface jsInterface;

    MixedContentTask(IronSourceWebView.JSInterface jsInterface) {
        this.jsInterface = jsInterface;
    }

    @Override
    public void run() {
        // The mode setter exists only from Lollipop on, so earlier versions are left alone.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            this.jsInterface.webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
    }
}
