/*
 * Reports a successful interstitial init for one instance to the web view's interstitial listener,
 * logging first. It is a Runnable so that the caller chooses the thread.
 */
package com.ironsource.sdk.controller;

import android.util.Log;

import com.ironsource.sdk.data.SSAEnums;

class InterstitialInitSuccessRunnable implements Runnable {


    final IronSourceWebView.JSInterface jsInterface;
    final String instanceId;

    InterstitialInitSuccessRunnable(IronSourceWebView.JSInterface jsInterface,
                                    String instanceId) {

        this.jsInterface = jsInterface;
        this.instanceId = instanceId;
    }

    @Override
    public void run() {

        Log.d(jsInterface.webView.tag, "onInterstitialInitSuccess()");
        // The third argument is always null on this path.
        jsInterface.webView.interstitialListener.onAdProductInitSuccess(SSAEnums.ProductType.Interstitial, instanceId, null);
    }
}
