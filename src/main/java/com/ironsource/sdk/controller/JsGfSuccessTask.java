/*
 * Notifies the web view's gfListener of success by calling onGFSuccess, and carries no data of its
 * own.
 */
package com.ironsource.sdk.controller;

class JsGfSuccessTask implements Runnable {
    final IronSourceWebView.JSInterface jsInterface;

    JsGfSuccessTask(IronSourceWebView.JSInterface jsInterface) {
        this.jsInterface = jsInterface;
    }

    @Override
    public void run() {
        this.jsInterface.webView.gfListener.onGFSuccess();
    }
}
