/*
 * Reports a rewarded video initialization failure for one demand source. It logs the failure and
 * forwards it as an init failure of the RewardedVideo product type.
 */
package com.ironsource.sdk.controller;

import android.util.Log;

import com.ironsource.sdk.data.SSAEnums;

class RvInitFailTask implements Runnable {
    final String message;
    final String demandSourceName;
    final IronSourceWebView.JSInterface jsInterface;

    RvInitFailTask(IronSourceWebView.JSInterface jsInterface, String message, String demandSourceName) {
        this.jsInterface = jsInterface;
        this.message = message;
        this.demandSourceName = demandSourceName;
    }

    @Override
    public void run() {
        String message = this.message;
        // A null message becomes a generic apology text, so the listener always gets a non-null
        // message.
        if (message == null) {
            message = "We're sorry, some error occurred. we will investigate it";
        }
        Log.d(this.jsInterface.webView.tag, "onRVInitFail(message:" + message + ")");
        this.jsInterface.webView.rewardedVideoListener.onAdProductInitFailed(SSAEnums.ProductType.RewardedVideo, this.demandSourceName, message);
    }
}
