package com.google.android.gms.games.internal;

import android.os.Bundle;

/** Keeps where the app wants games popups shown. */
class PopupManager {
    private final Bundle locationInfo = new Bundle();

    Bundle zzEQ() {
        return locationInfo;
    }
}
