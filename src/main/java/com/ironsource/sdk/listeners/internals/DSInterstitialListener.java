/*
 * Adds interstitial load and show outcomes to the shared callbacks. These are keyed by an instance
 * id rather than a demand source name, and failures add a message.
 */
package com.ironsource.sdk.listeners.internals;

public interface DSInterstitialListener extends DSAdProductListener {
    void onInterstitialLoadSuccess(String instanceId);

    void onInterstitialLoadFailed(String instanceId, String message);

    void onInterstitialShowSuccess(String instanceId);

    void onInterstitialShowFailed(String instanceId, String message);
}
