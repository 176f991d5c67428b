// Stand-in for the Play Games client API type of this name, written from its callers in this project.
package com.google.android.gms.games.video;

public final class VideoCapabilities {
    private final boolean[] captureModes;

    public VideoCapabilities(boolean[] captureModes) {
        this.captureModes = captureModes.clone();
    }

    public boolean supportsCaptureMode(int captureMode) {
        // Invalid modes give false; the library throws.
        return captureMode >= 0 && captureMode < captureModes.length && captureModes[captureMode];
    }
}
