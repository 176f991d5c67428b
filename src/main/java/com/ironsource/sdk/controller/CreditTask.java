/*
 * Delivers a credit event to the rewarded video or offerwall listener. For offerwall it also
 * records the latest completion time and reports the outcome back through singleAdInfoCallback
 * with the given callback id. Other product types do nothing.
 */
package com.ironsource.sdk.controller;

import android.text.TextUtils;

import com.ironsource.sdk.data.SSAEnums;
import com.ironsource.sdk.utils.IronSourceSharedPrefHelper;

class CreditTask implements Runnable {
    final String productType;
    final String demandSourceName;
    final int credits;
    final boolean shouldCredit;
    final int totalCredits;
    final boolean totalCreditsFlag;
    final String latestCompletionsTime;
    final String appKey;
    final String userId;
    final String callbackId;
    final IronSourceWebView.JSInterface jsInterface;

    CreditTask(IronSourceWebView.JSInterface jsInterface, String productType, String demandSourceName, int credits, boolean shouldCredit, int totalCredits, boolean totalCreditsFlag, String latestCompletionsTime, String appKey, String userId, String callbackId) {
        this.jsInterface = jsInterface;
        this.productType = productType;
        this.demandSourceName = demandSourceName;
        this.credits = credits;
        this.shouldCredit = shouldCredit;
        this.totalCredits = totalCredits;
        this.totalCreditsFlag = totalCreditsFlag;
        this.latestCompletionsTime = latestCompletionsTime;
        this.appKey = appKey;
        this.userId = userId;
        this.callbackId = callbackId;
    }

    @Override
    public void run() {
        if (this.productType.equalsIgnoreCase(SSAEnums.ProductType.RewardedVideo.toString())) {
            // Rewarded video credits are always forwarded, whatever shouldCredit says.
            this.jsInterface.webView.rewardedVideoListener.onRVAdCredited(this.demandSourceName, this.credits);
        } else if (this.productType.equalsIgnoreCase(SSAEnums.ProductType.OfferWall.toString()) && this.shouldCredit && this.jsInterface.webView.offerwallListener.onOWAdCredited(this.credits, this.totalCredits, this.totalCreditsFlag) && !TextUtils.isEmpty(this.latestCompletionsTime)) {
            // The stored time is keyed by appKey and userId, and the callback reports success only
            // when the helper says it saved.
            if (IronSourceSharedPrefHelper.getSupersonicPrefHelper().setLatestCompeltionsTime(this.latestCompletionsTime, this.appKey, this.userId)) {
                this.jsInterface.webView.singleAdInfoCallback(this.callbackId, true, null, null);
            } else {
                this.jsInterface.webView.singleAdInfoCallback(this.callbackId, false, "Time Stamp could not be stored", null);
            }
        }
    }
}
