// Stand-in for the Chartboost SDK's logging settings (com.chartboost.sdk.Libraries.CBLogging).
package com.chartboost.sdk.Libraries;

public final class CBLogging {
    /**
     * The SDK's INTEGRATION level is missing here.
     */
    public enum Level { NONE, ALL }
}
