/*
 * Two-method callback: onGFSuccess takes nothing, and onGFFail carries the failure text.
 */
package com.ironsource.sdk.listeners;

/** The page's "GF" success and fail callbacks. */
public interface OnGFListener {
    void onGFSuccess();

    void onGFFail(String message);
}
