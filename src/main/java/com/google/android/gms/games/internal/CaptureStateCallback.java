/*
 * Converts a status code and a Bundle into a CaptureStateResultImpl and sets it as the stored
 * holder's result.
 */
package com.google.android.gms.games.internal;

import android.os.Bundle;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.zzac;
import com.google.android.gms.games.video.CaptureState;
import com.google.android.gms.games.video.Videos.CaptureStateResult;
import com.google.android.gms.internal.sq;

final class CaptureStateCallback extends AbstractGamesCallbacks {
    private final sq<CaptureStateResult> holder;

    public CaptureStateCallback(sq<CaptureStateResult> holder) {
        this.holder = zzac.zzb(holder, "Holder must not be null");
    }

    public void zzi(int statusCode, Bundle captureState) {
        // CaptureState.zzC makes the CaptureState from the Bundle before the result is built; how
        // a null or empty Bundle is treated is decided there, not here.
        holder.setResult(new CaptureStateResultImpl(new Status(statusCode), CaptureState.zzC(captureState)));
    }
}
