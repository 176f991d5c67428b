/*
 * Tells the web view's interstitial listener that the given instance loaded, as a Runnable. Unlike
 * the JS-interface variant, it holds the web view directly.
 */
package com.ironsource.sdk.controller;

class InterstitialLoadSuccessRunnable implements Runnable {
    final IronSourceWebView webView;
    final String instanceId;

    InterstitialLoadSuccessRunnable(IronSourceWebView webView,
                                    String instanceId) {
        this.webView = webView;
        this.instanceId = instanceId;
    }

    @Override
    public void run() {
        webView.interstitialListener.onInterstitialLoadSuccess(instanceId);
    }
}
