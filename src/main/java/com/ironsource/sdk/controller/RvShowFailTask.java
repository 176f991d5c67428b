/*
 * Reports a failed rewarded video show for a demand source, and gives the listener a generic
 * apology text when the message is null.
 */
package com.ironsource.sdk.controller;

import android.util.Log;

class RvShowFailTask implements Runnable {
    final String message;
    final String demandSourceName;
    final IronSourceWebView.JSInterface jsInterface;

    RvShowFailTask(IronSourceWebView.JSInterface jsInterface, String message, String demandSourceName) {
        this.jsInterface = jsInterface;
        this.message = message;
        this.demandSourceName = demandSourceName;
    }

    @Override
    public void run() {
        String message = this.message != null ? this.message : "We're sorry, some error occurred. we will investigate it";
        // The log prints the raw field, so a missing message shows as null there while the
        // listener gets the fallback.
        Log.d(this.jsInterface.webView.tag, "onRVShowFail(message:" + this.message + ")");
        this.jsInterface.webView.rewardedVideoListener.onRVShowFail(this.demandSourceName, message);
    }
}
