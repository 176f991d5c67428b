// Stand-in for the Chartboost SDK's error types. Only the constants the SDK stand-in and the plugin
// use; Unity receives their ordinals, so the real SDK's order may differ.
package com.chartboost.sdk.Model;

public final class CBError {
    public enum CBImpressionError { INTERNAL, NO_AD_FOUND, SESSION_NOT_STARTED, FIRST_SESSION_INTERSTITIALS_DISABLED }

    public enum CBClickError { INTERNAL, URI_UNRECOGNIZED }
}
