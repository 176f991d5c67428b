/*
 * Routes an ad close event to the listener for its product type. Rewarded video and interstitial
 * use the listener returned by getAdProductListener, and offerwall uses the offerwall listener.
 */
package com.ironsource.sdk.controller;

import com.ironsource.sdk.data.SSAEnums;
import com.ironsource.sdk.listeners.internals.DSAdProductListener;

class ProductCloseTask implements Runnable {
    final SSAEnums.ProductType productType;
    final String demandSourceName;
    final IronSourceWebView.JSInterface jsInterface;

    ProductCloseTask(IronSourceWebView.JSInterface jsInterface, SSAEnums.ProductType productType, String demandSourceName) {
        this.jsInterface = jsInterface;
        this.productType = productType;
        this.demandSourceName = demandSourceName;
    }

    @Override
    public void run() {
        if (this.productType == SSAEnums.ProductType.RewardedVideo || this.productType == SSAEnums.ProductType.Interstitial) {
            DSAdProductListener adProductListener = this.jsInterface.webView.getAdProductListener(this.productType);
            // When no listener is registered for the type, the close is dropped silently.
            if (adProductListener != null) {
                adProductListener.onAdProductClose(this.productType, this.demandSourceName);
            }
        } else if (this.productType == SSAEnums.ProductType.OfferWall) {
            this.jsInterface.webView.offerwallListener.onOWAdClosed();
        }
    }
}
