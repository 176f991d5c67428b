/*
 * Immutable pair of a Status and a URL string, returned as a CaptureStreamingUrlResult; both
 * values are stored as given, so either may be null.
 */
package com.google.android.gms.games.internal;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.video.Videos.CaptureStreamingUrlResult;

final class CaptureStreamingUrlResultImpl implements CaptureStreamingUrlResult {
    private final Status status;
    private final String url;

    CaptureStreamingUrlResultImpl(Status status, String url) {
        this.status = status;
        this.url = url;
    }

    @Override
    public Status getStatus() {
        return this.status;
    }

    @Override
    public String getUrl() {
        return this.url;
    }
}
