/*
 * Shows a long toast of the title and text, joined by a colon, on the web view's current activity.
 * This happens only when the debug mode equals MODE_3's value; otherwise run() does nothing.
 */
package com.ironsource.sdk.controller;

import android.widget.Toast;

import com.ironsource.sdk.data.SSAEnums;

class ToastDebugRunnable implements Runnable {
    final IronSourceWebView webView;
    final String title;
    final String text;

    ToastDebugRunnable(IronSourceWebView webView,
                       String title,
                       String text) {
        this.webView = webView;
        this.title = title;
        this.text = text;
    }

    @Override
    public void run() {
        if (webView.getDebugMode() == SSAEnums.DebugMode.MODE_3.getValue()) {
            Toast.makeText(webView.getCurrentActivityContext(), title + " : " + text, Toast.LENGTH_LONG).show();
        }
    }
}
