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

    CreditTask(IronSourceWebView.JSInterface jSInterface, String str, String str2, int i, boolean z, int i2, boolean z2, String str3, String str4, String str5, String str6) {
        this.jsInterface = jSInterface;
        this.productType = str;
        this.demandSourceName = str2;
        this.credits = i;
        this.shouldCredit = z;
        this.totalCredits = i2;
        this.totalCreditsFlag = z2;
        this.latestCompletionsTime = str3;
        this.appKey = str4;
        this.userId = str5;
        this.callbackId = str6;
    }

    @Override
    public void run() {
        if (this.productType.equalsIgnoreCase(SSAEnums.ProductType.RewardedVideo.toString())) {
            this.jsInterface.webView.rewardedVideoListener.onRVAdCredited(this.demandSourceName, this.credits);
        } else if (this.productType.equalsIgnoreCase(SSAEnums.ProductType.OfferWall.toString()) && this.shouldCredit && this.jsInterface.webView.offerwallListener.onOWAdCredited(this.credits, this.totalCredits, this.totalCreditsFlag) && !TextUtils.isEmpty(this.latestCompletionsTime)) {
            if (IronSourceSharedPrefHelper.getSupersonicPrefHelper().setLatestCompeltionsTime(this.latestCompletionsTime, this.appKey, this.userId)) {
                this.jsInterface.webView.singleAdInfoCallback(this.callbackId, true, null, null);
            } else {
                this.jsInterface.webView.singleAdInfoCallback(this.callbackId, false, "Time Stamp could not be stored", null);
            }
        }
    }
}
