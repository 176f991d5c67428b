/*
 * Reports offerwall init failure to the web view's offerwall listener as a Runnable, logging it
 * and using a generic message when none was given.
 */
package com.ironsource.sdk.controller;

import android.util.Log;

class OfferWallInitFailRunnable implements Runnable {
    final IronSourceWebView.JSInterface jsInterface;
    final String message;

    OfferWallInitFailRunnable(IronSourceWebView.JSInterface jsInterface,
                              String message) {
        this.jsInterface = jsInterface;
        this.message = message;
    }

    @Override
    public void run() {
        String errMsg = message;
        // Only a null message is replaced, and the listener gets no instance id, unlike the
        // interstitial variants.
        if (errMsg == null) {
            errMsg = "We\'re sorry, some error occurred. we will investigate it";
        }
        Log.d(jsInterface.webView.tag, "onOfferWallInitFail(message:" + errMsg + ")");
        jsInterface.webView.offerwallListener.onOfferwallInitFail(errMsg);
    }
}
