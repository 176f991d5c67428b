/*
 * Announces a shown interstitial to the interstitial listener in two calls for the same instance:
 * the generic product-open event first, then the interstitial-specific show success.
 */
package com.ironsource.sdk.controller;

import com.ironsource.sdk.data.SSAEnums;

class InterstitialShowSuccessRunnable implements Runnable {
    final IronSourceWebView.JSInterface jsInterface;
    final String instanceId;

    InterstitialShowSuccessRunnable(IronSourceWebView.JSInterface jsInterface,
                                    String instanceId) {
        this.jsInterface = jsInterface;
        this.instanceId = instanceId;
    }

    @Override
    public void run() {
        jsInterface.webView.interstitialListener.onAdProductOpen(SSAEnums.ProductType.Interstitial, instanceId);
        jsInterface.webView.interstitialListener.onInterstitialShowSuccess(instanceId);
    }
}
