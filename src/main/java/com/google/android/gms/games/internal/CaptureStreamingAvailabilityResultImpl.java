/*
 * Immutable holder for a capture availability answer. The constructor stores a Status and two
 * flags, and getStatus returns the Status exactly as given. The two flags match the booleans of
 * AbstractGamesCallbacks.zza(int, boolean, boolean).
 */
package com.google.android.gms.games.internal;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.video.Videos.CaptureStreamingAvailabilityResult;

final class CaptureStreamingAvailabilityResultImpl implements CaptureStreamingAvailabilityResult {
    private final Status status;
    private final boolean capturing;
    private final boolean paused;

    CaptureStreamingAvailabilityResultImpl(Status status, boolean capturing, boolean paused) {
        this.status = status;
        this.capturing = capturing;
        this.paused = paused;
    }

    @Override
    public Status getStatus() {
        return status;
    }
}
