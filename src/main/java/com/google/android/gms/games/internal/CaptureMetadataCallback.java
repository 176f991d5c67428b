/*
 * Turns a callback carrying a status code and two strings into a CaptureStreamingMetadataResult
 * and hands it to the holder given at construction.
 */
package com.google.android.gms.games.internal;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.zzac;
import com.google.android.gms.games.video.Videos.CaptureStreamingMetadataResult;
import com.google.android.gms.internal.sq;

final class CaptureMetadataCallback extends AbstractGamesCallbacks {
    private final sq<CaptureStreamingMetadataResult> holder;

    CaptureMetadataCallback(sq<CaptureStreamingMetadataResult> resultCallback) {
        this.holder = zzac.zzb(resultCallback, "Holder must not be null");
    }

    @Override
    public void zzd(int statusCode, String firstValue, String secondValue) {
        // The code is wrapped in a plain new Status, and both strings pass through unchanged,
        // nulls included.
        this.holder.setResult(new CaptureStreamingMetadataResultImpl(new Status(statusCode), firstValue, secondValue));
    }
}
