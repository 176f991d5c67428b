/*
 * Tells the web view's offerwall listener that the offerwall was shown, passing the placement id
 * through unchanged.
 */
package com.ironsource.sdk.controller;

class OwShowSuccessTask implements Runnable {
    final String placementId;
    final IronSourceWebView.JSInterface jsInterface;

    OwShowSuccessTask(IronSourceWebView.JSInterface jsInterface, String placementId) {
        this.jsInterface = jsInterface;
        this.placementId = placementId;
    }

    @Override
    public void run() {
        this.jsInterface.webView.offerwallListener.onOWShowSuccess(this.placementId);
    }
}
