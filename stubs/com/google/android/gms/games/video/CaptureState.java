// Stand-in for the Play Games client API type of this name, written from its callers in this project.
package com.google.android.gms.games.video;

import android.os.Bundle;

public final class CaptureState {
    private final boolean capturing;
    private final boolean overlayVisible;

    private CaptureState(boolean capturing, boolean overlayVisible) {
        this.capturing = capturing;
        this.overlayVisible = overlayVisible;
    }

    /** The state the service sends as a Bundle; null stays null. */
    public static CaptureState zzC(Bundle bundle) {
        if (bundle == null) {
            return null;
        }
        // Reads only two flags; the library's CaptureState also reports mode, quality and pause.
        return new CaptureState(bundle.getBoolean("IsCapturing"), bundle.getBoolean("IsOverlayVisible"));
    }

    public boolean isCapturing() {
        return capturing;
    }

    public boolean isOverlayVisible() {
        return overlayVisible;
    }
}
