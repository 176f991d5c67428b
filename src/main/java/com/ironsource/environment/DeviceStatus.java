/*
 * Reports the display size in pixels from the system Resources, so no Context is needed.
 */
package com.ironsource.environment;

import android.content.res.Resources;

public class DeviceStatus {
    public static int getDeviceWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int getDeviceHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }
}
