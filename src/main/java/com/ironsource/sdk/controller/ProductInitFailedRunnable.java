/*
 * Sends an init failure to the listener that matches the product type. Rewarded video and
 * interstitial go to the ad-product listener returned by getAdProductListener, and only when a
 * source name is present. Offerwall and offerwall credits go to two different methods of the
 * offerwall listener. Any other product type does nothing.
 */
package com.ironsource.sdk.controller;

import android.text.TextUtils;
import android.util.Log;

import com.ironsource.sdk.data.SSAEnums;
import com.ironsource.sdk.listeners.internals.DSAdProductListener;

class ProductInitFailedRunnable implements Runnable {
    final IronSourceWebView webView;
    final SSAEnums.ProductType productType;
    final String sourceName;
    final String message;

    ProductInitFailedRunnable(IronSourceWebView webView,
                              SSAEnums.ProductType productType,
                              String sourceName,
                              String message) {
        this.webView = webView;
        this.productType = productType;
        this.sourceName = sourceName;
        this.message = message;
    }

    @Override
    public void run() {
        if (SSAEnums.ProductType.RewardedVideo == productType || SSAEnums.ProductType.Interstitial == productType) {
            // A null or empty source name drops the report entirely, including the log line.
            if (!TextUtils.isEmpty(sourceName)) {
                DSAdProductListener listener = webView.getAdProductListener(productType);

                Log.d(webView.tag, "onAdProductInitFailed (message:" + message + ")(" + productType + ")");
                // The listener may be absent for this product type, in which case only the log
                // line is written.
                if (listener != null) {
                    listener.onAdProductInitFailed(productType, sourceName, message);
                }
            }
        } else if (SSAEnums.ProductType.OfferWall == productType) {
            // No null check here, so offerwallListener must be set for both offerwall types.
            webView.offerwallListener.onOfferwallInitFail(message);
        } else if (SSAEnums.ProductType.OfferWallCredits == productType) {
            webView.offerwallListener.onGetOWCreditsFailed(message);
        }
    }
}
