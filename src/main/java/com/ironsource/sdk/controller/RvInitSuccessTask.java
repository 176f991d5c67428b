/*
 * Turns a rewarded video init result into either an init success or a no-more-offers notice for
 * the demand source, depending on how many ad units are ready.
 */
package com.ironsource.sdk.controller;

import android.util.Log;

import com.ironsource.sdk.data.AdUnitsReady;
import com.ironsource.sdk.data.SSAEnums;

class RvInitSuccessTask implements Runnable {
    final AdUnitsReady adUnitsReady;
    final String productType;
    final String demandSourceName;
    final IronSourceWebView.JSInterface jsInterface;

    RvInitSuccessTask(IronSourceWebView.JSInterface jsInterface, AdUnitsReady adUnitsReady, String productType, String demandSourceName) {
        this.jsInterface = jsInterface;
        this.adUnitsReady = adUnitsReady;
        this.productType = productType;
        this.demandSourceName = demandSourceName;
    }

    @Override
    public void run() {
        // The count is parsed for every product type, so a non-numeric value throws
        // NumberFormatException before the type is checked.
        int numOfAdUnits = Integer.parseInt(this.adUnitsReady.getNumOfAdUnits());
        if (this.productType.equalsIgnoreCase(SSAEnums.ProductType.RewardedVideo.toString())) {
            // For example, "3" reports success with adUnitsReady, while "0" reports no more
            // offers.
            if (numOfAdUnits > 0) {
                Log.d(this.jsInterface.webView.tag, "onRVInitSuccess()");
                this.jsInterface.webView.rewardedVideoListener.onAdProductInitSuccess(SSAEnums.ProductType.RewardedVideo, this.demandSourceName, this.adUnitsReady);
                return;
            }
            this.jsInterface.webView.rewardedVideoListener.onRVNoMoreOffers(this.demandSourceName);
        }
    }
}
