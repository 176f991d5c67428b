/*
 * Forwards an ad-product click to a listener as a Runnable, so the caller can post it to whichever
 * thread should deliver the callback. The product type and instance id are captured at
 * construction and passed on unchanged.
 */
package com.ironsource.sdk.controller;

import com.ironsource.sdk.data.SSAEnums;
import com.ironsource.sdk.listeners.internals.DSAdProductListener;

class AdProductClickRunnable implements Runnable {
    final IronSourceWebView.JSInterface jsInterface;
    final DSAdProductListener listener;
    final SSAEnums.ProductType productType;
    final String instanceId;

    AdProductClickRunnable(IronSourceWebView.JSInterface jsInterface,
                           DSAdProductListener listener,
                           SSAEnums.ProductType productType,
                           String instanceId) {
        this.jsInterface = jsInterface;
        this.listener = listener;
        this.productType = productType;
        this.instanceId = instanceId;
    }

    @Override
    public void run() {
        listener.onAdProductClick(productType, instanceId);
    }
}
