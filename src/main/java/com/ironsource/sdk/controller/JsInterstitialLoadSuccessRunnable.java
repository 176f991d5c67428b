/*
 * Tells the interstitial listener that an instance loaded, reaching the web view through the JS
 * interface. It makes the same single call as InterstitialLoadSuccessRunnable.
 */
package com.ironsource.sdk.controller;

class JsInterstitialLoadSuccessRunnable implements Runnable {
    final IronSourceWebView.JSInterface jsInterface;
    final String instanceId;

    JsInterstitialLoadSuccessRunnable(IronSourceWebView.JSInterface jsInterface,
                                      String instanceId) {
        this.jsInterface = jsInterface;
        this.instanceId = instanceId;
    }

    @Override
    public void run() {
        jsInterface.webView.interstitialListener.onInterstitialLoadSuccess(instanceId);
    }
}
