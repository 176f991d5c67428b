/*
 * Reports a failed interstitial load for one instance to the interstitial listener as a Runnable,
 * using a generic message in place of a null one.
 */
package com.ironsource.sdk.controller;

class InterstitialLoadFailRunnable implements Runnable {
    final IronSourceWebView.JSInterface jsInterface;
    final String message;
    final String instanceId;

    InterstitialLoadFailRunnable(IronSourceWebView.JSInterface jsInterface,
                                 String message,
                                 String instanceId) {
        this.jsInterface = jsInterface;
        this.message = message;
        this.instanceId = instanceId;
    }

    @Override
    public void run() {
        String errMsg = message;
        // Only null is replaced, and unlike the init-fail runnable, nothing is logged before the
        // call.
        if (errMsg == null) {
            errMsg = "We\'re sorry, some error occurred. we will investigate it";
        }
        jsInterface.webView.interstitialListener.onInterstitialLoadFailed(instanceId, errMsg);
    }
}
