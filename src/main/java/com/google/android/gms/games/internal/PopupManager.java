/*
 * Holds the popup gravity in a private Bundle and hands out copies through zzEQ, so changes to a
 * copy leave the stored Bundle untouched.
 */
package com.google.android.gms.games.internal;

import android.os.Bundle;
import android.view.Gravity;

/** Keeps where the app wants games popups shown: the gravity set by the game (top centre by default). */
class PopupManager {
    static final String KEY_GRAVITY = "gravity";

    private final Bundle locationInfo = new Bundle();

    PopupManager() {
        // TOP (48) | CENTER_HORIZONTAL (1) stores 49 under "gravity".
        setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
    }

    void setGravity(int gravity) {
        locationInfo.putInt(KEY_GRAVITY, gravity);
    }

    Bundle zzEQ() {
        return new Bundle(locationInfo);
    }
}
