/*
 * Callbacks that report the offerwall's init, show, credit, close and event outcomes.
 * onOWAdCredited is the only one that returns a value, and event notifications carry their extra
 * data as a parsed JSONObject.
 */
package com.ironsource.sdk.listeners;

import org.json.JSONObject;

public interface OnOfferWallListener {
    void onOfferwallInitSuccess();

    void onOfferwallInitFail(String message);

    void onOWShowSuccess(String placementId);

    void onOWShowFail(String message);

    /** Returns true when the app took the credits; only then is the completion time stored. */
    boolean onOWAdCredited(int credits, int totalCredits, boolean totalCreditsFlag);

    void onGetOWCreditsFailed(String message);

    void onOWAdClosed();

    void onOfferwallEventNotificationReceived(String eventName, JSONObject extData);
}
