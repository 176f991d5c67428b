package com.ironsource.sdk.controller;

import android.util.Log;

/**
 * Reports offerwall init success. offerwallListener must be set when this runs.
 */
class OfferWallInitSuccessRunnable implements Runnable {
    final IronSourceWebView.JSInterface jsInterface;

    OfferWallInitSuccessRunnable(IronSourceWebView.JSInterface jsInterface) {
        this.jsInterface = jsInterface;
    }

    @Override
    public void run() {
        Log.d(jsInterface.webView.tag, "onOfferWallInitSuccess()");
        jsInterface.webView.offerwallListener.onOfferwallInitSuccess();
    }
}
