/*
 * Passes a failure message from the web view's interface to its gfListener through onGFFail,
 * unchanged and even when null.
 */
package com.ironsource.sdk.controller;

class JsGfFailTask implements Runnable {
    final String message;
    final IronSourceWebView.JSInterface jsInterface;

    JsGfFailTask(IronSourceWebView.JSInterface jsInterface, String message) {
        this.jsInterface = jsInterface;
        this.message = message;
    }

    @Override
    public void run() {
        this.jsInterface.webView.gfListener.onGFFail(this.message);
    }
}
