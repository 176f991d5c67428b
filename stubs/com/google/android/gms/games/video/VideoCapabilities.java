// Stand-in for the Play Games client API type of this name, written from its callers in this project.
package com.google.android.gms.games.video;

public final class VideoCapabilities {
    private final boolean micSupported;
    private final boolean[] captureModes;

    public VideoCapabilities(boolean micSupported, boolean[] captureModes) {
        this.micSupported = micSupported;
        this.captureModes = captureModes.clone();
    }

    public boolean isMicSupported() {
        return micSupported;
    }

    public boolean supportsCaptureMode(int captureMode) {
        return captureMode >= 0 && captureMode < captureModes.length && captureModes[captureMode];
    }
}
