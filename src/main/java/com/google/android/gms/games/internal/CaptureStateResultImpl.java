/*
 * Holds the Status and CaptureState that CaptureStateCallback creates, each set once in the
 * constructor and returned unchanged through the CaptureStateResult getters.
 */
package com.google.android.gms.games.internal;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.video.CaptureState;
import com.google.android.gms.games.video.Videos.CaptureStateResult;

final class CaptureStateResultImpl implements CaptureStateResult {
    private final Status status;
    private final CaptureState captureState;

    CaptureStateResultImpl(Status status, CaptureState captureState) {
        this.status = status;
        this.captureState = captureState;
    }

    public CaptureState getCaptureState() {
        return this.captureState;
    }

    public Status getStatus() {
        return this.status;
    }
}
