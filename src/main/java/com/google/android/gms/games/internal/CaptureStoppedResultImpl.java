/*
 * Stores a Status and a Uri from CaptureStoppedCallback in final fields; getStatus is the only
 * method here that reads a field.
 */
package com.google.android.gms.games.internal;

import android.net.Uri;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.video.Videos.CaptureStoppedResult;

final class CaptureStoppedResultImpl implements CaptureStoppedResult {
    private final Status status;
    private final Uri uri;

    CaptureStoppedResultImpl(Status status, Uri uri) {
        this.status = status;
        this.uri = uri;
    }

    public Status getStatus() {
        return this.status;
    }
}
