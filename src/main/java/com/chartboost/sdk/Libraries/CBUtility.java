/*
 * Converts dp to pixels by multiplying by the display density; the int version rounds, so 3 dp at
 * density 1.5 gives 4.5, which rounds to 5.
 */
package com.chartboost.sdk.Libraries;

import android.content.Context;

/**
 * Unit conversions for the SDK's views.
 */
public final class CBUtility {

    private CBUtility() {
    }

    public static int dpToPixels(int dp, Context context) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static float dpToPixels(float dp, Context context) {
        return dp * context.getResources().getDisplayMetrics().density;
    }
}
