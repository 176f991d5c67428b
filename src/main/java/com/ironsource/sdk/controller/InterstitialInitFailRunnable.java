/*
 * Reports a failed interstitial init to the web view's interstitial listener as a Runnable. It
 * puts a generic message in place of a missing one and logs the message that is sent.
 */
package com.ironsource.sdk.controller;

import android.util.Log;

import com.ironsource.sdk.data.SSAEnums;

class InterstitialInitFailRunnable implements Runnable {
    final IronSourceWebView.JSInterface jsInterface;
    final String message;
    final String instanceId;

    InterstitialInitFailRunnable(IronSourceWebView.JSInterface jsInterface,
                                 String message,
                                 String instanceId) {
        this.jsInterface = jsInterface;
        this.message = message;
        this.instanceId = instanceId;
    }

    @Override
    public void run() {
        String errMsg = message;
        // A null message becomes the fixed text, so the listener never receives null from here,
        // while an empty string is passed through as it is.
        if (errMsg == null) {
            errMsg = "We\'re sorry, some error occurred. we will investigate it";
        }
        Log.d(jsInterface.webView.tag, "onInterstitialInitFail(message:" + errMsg + ")");
        jsInterface.webView.interstitialListener.onAdProductInitFailed(SSAEnums.ProductType.Interstitial, instanceId, errMsg);
    }
}
