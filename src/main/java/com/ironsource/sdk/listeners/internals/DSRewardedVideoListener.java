/*
 * Adds rewarded video outcomes to the shared callbacks: no more offers, credits earned, and a show
 * failure with its message.
 */
package com.ironsource.sdk.listeners.internals;

public interface DSRewardedVideoListener extends DSAdProductListener {
    void onRVNoMoreOffers(String demandSourceName);

    void onRVAdCredited(String demandSourceName, int credits);

    void onRVShowFail(String demandSourceName, String message);
}
