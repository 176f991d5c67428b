/*
 * Reports a failed offerwall credits request to the web view's offerwall listener, and substitutes
 * a generic apology text when no message was given.
 */
package com.ironsource.sdk.controller;

class OwCreditsFailTask implements Runnable {
    final String message;
    final IronSourceWebView.JSInterface jsInterface;

    OwCreditsFailTask(IronSourceWebView.JSInterface jsInterface, String message) {
        this.jsInterface = jsInterface;
        this.message = message;
    }

    @Override
    public void run() {
        String message = this.message != null ? this.message : "We're sorry, some error occurred. we will investigate it";
        this.jsInterface.webView.offerwallListener.onGetOWCreditsFailed(message);
    }
}
