/*
 * Routes a named event with its JSON data to the listener for its product type, passing the name
 * and data on unchanged.
 */
package com.ironsource.sdk.controller;

import com.ironsource.sdk.data.SSAEnums;
import com.ironsource.sdk.listeners.internals.DSAdProductListener;

import org.json.JSONObject;

class ProductEventTask implements Runnable {
    final SSAEnums.ProductType productType;
    final String demandSourceName;
    final String eventName;
    final JSONObject eventData;
    final IronSourceWebView.JSInterface jsInterface;

    ProductEventTask(IronSourceWebView.JSInterface jsInterface, SSAEnums.ProductType productType, String demandSourceName, String eventName, JSONObject eventData) {
        this.jsInterface = jsInterface;
        this.productType = productType;
        this.demandSourceName = demandSourceName;
        this.eventName = eventName;
        this.eventData = eventData;
    }

    @Override
    public void run() {
        // Interstitial and rewarded video share one path through getAdProductListener, and that
        // listener also gets the product type and demand source name. A null listener drops the
        // event.
        if (this.productType == SSAEnums.ProductType.Interstitial || this.productType == SSAEnums.ProductType.RewardedVideo) {
            DSAdProductListener adProductListener = this.jsInterface.webView.getAdProductListener(this.productType);
            if (adProductListener != null) {
                adProductListener.onAdProductEventNotificationReceived(this.productType, this.demandSourceName, this.eventName, this.eventData);
            }
        } else if (this.productType == SSAEnums.ProductType.OfferWall) {
            // The offerwall listener receives only the event name and data, and other product
            // types are ignored.
            this.jsInterface.webView.offerwallListener.onOfferwallEventNotificationReceived(this.eventName, this.eventData);
        }
    }
}
