package com.ironsource.sdk.controller;

class JsGfFailTask implements Runnable {
    final String message;
    final IronSourceWebView.JSInterface jsInterface;

    JsGfFailTask(IronSourceWebView.JSInterface jSInterface, String str) {
        this.jsInterface = jSInterface;
        this.message = str;
    }

    @Override
    public void run() {
        this.jsInterface.webView.gfListener.onGFFail(this.message);
    }
}
