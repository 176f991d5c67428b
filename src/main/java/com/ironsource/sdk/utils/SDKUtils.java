/*
 * Static helpers for full-screen system UI flags and for converting dp to pixels.
 */
package com.ironsource.sdk.utils;

import android.content.res.Resources;
import android.view.View;

public class SDKUtils {

    /** Full screen with hidden bars; immersive keeps them hidden after a swipe (sticky). */
    public static int getActivityUIFlags(boolean immersive) {
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN;
        return immersive ? flags | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY : flags;
    }

    public static int dpToPx(long dp) {
        // Scales by the system display density and adds 0.5 before the int cast, rounding to the
        // nearest pixel. For example, 10 dp at density 2.625 gives 26.25 + 0.5 = 26.75, which
        // truncates to 26.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
