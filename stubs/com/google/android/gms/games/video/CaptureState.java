// Stand-in for the Play Games client API type of this name, written from its callers in this project.
package com.google.android.gms.games.video;

import android.os.Bundle;

public final class CaptureState {
    private final boolean capturing;
    private final int captureMode;
    private final boolean overlayVisible;
    private final boolean paused;

    private CaptureState(boolean capturing, int captureMode, boolean overlayVisible, boolean paused) {
        this.capturing = capturing;
        this.captureMode = captureMode;
        this.overlayVisible = overlayVisible;
        this.paused = paused;
    }

    /** The state the service sends as a Bundle; null stays null. */
    public static CaptureState zzC(Bundle bundle) {
        if (bundle == null) {
            return null;
        }
        return new CaptureState(bundle.getBoolean("IsCapturing"), bundle.getInt("CaptureMode"),
                bundle.getBoolean("IsOverlayVisible"), bundle.getBoolean("IsPaused"));
    }

    public boolean isCapturing() {
        return capturing;
    }

    public int getCaptureMode() {
        return captureMode;
    }

    public boolean isOverlayVisible() {
        return overlayVisible;
    }

    public boolean isPaused() {
        return paused;
    }
}
