/*
 * Every callback names the product type and the demand source, so one implementation can serve
 * every product and source at once. Init success carries the parsed AdUnitsReady message, while
 * failures carry only a message string. Event notifications pass the event name with its extra
 * JSON data.
 */
package com.ironsource.sdk.listeners.internals;

import com.ironsource.sdk.data.AdUnitsReady;
import com.ironsource.sdk.data.SSAEnums;

import org.json.JSONObject;

/** Callbacks shared by the products that have demand sources (rewarded video, interstitial). */
public interface DSAdProductListener {
    void onAdProductInitSuccess(SSAEnums.ProductType productType, String demandSourceName, AdUnitsReady adUnitsReady);

    void onAdProductInitFailed(SSAEnums.ProductType productType, String demandSourceName, String message);

    void onAdProductOpen(SSAEnums.ProductType productType, String demandSourceName);

    void onAdProductClose(SSAEnums.ProductType productType, String demandSourceName);

    void onAdProductClick(SSAEnums.ProductType productType, String demandSourceName);

    void onAdProductEventNotificationReceived(SSAEnums.ProductType productType, String demandSourceName, String eventName, JSONObject extData);
}
