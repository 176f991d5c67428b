/*
 * Immutable holder for a capture metadata answer. The constructor stores a Status and two strings
 * as passed, and getStatus returns the Status exactly as given. The strings match the pair in
 * AbstractGamesCallbacks.zzd(int, String, String).
 */
package com.google.android.gms.games.internal;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.video.Videos.CaptureStreamingMetadataResult;

final class CaptureStreamingMetadataResultImpl implements CaptureStreamingMetadataResult {
    private final Status status;
    private final String firstValue;
    private final String secondValue;

    CaptureStreamingMetadataResultImpl(Status status, String firstValue, String secondValue) {
        this.status = status;
        this.firstValue = firstValue;
        this.secondValue = secondValue;
    }

    @Override
    public Status getStatus() {
        return status;
    }
}
