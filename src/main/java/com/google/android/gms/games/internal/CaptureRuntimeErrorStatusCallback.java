/*
 * Pairs a Status holder with a CaptureRuntimeErrorCallback; zzao sets the Status it receives as
 * the holder's result, and both references are fixed at construction.
 */
package com.google.android.gms.games.internal;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.zzac;
import com.google.android.gms.games.video.Videos.CaptureRuntimeErrorCallback;
import com.google.android.gms.internal.sq;

final class CaptureRuntimeErrorStatusCallback extends AbstractGamesCallbacks {
    private final sq<Status> holder;
    private final CaptureRuntimeErrorCallback callback;


    public CaptureRuntimeErrorStatusCallback(sq<Status> holder, CaptureRuntimeErrorCallback callback) {
        this.holder = zzac.zzb(holder, "Holder must not be null");
        this.callback = zzac.zzb(callback, "Callback must not be null");
    }


    /**
     * No wrapping happens here, unlike the int-based callbacks, so the holder gets the exact
     * Status instance passed in rather than a new one.
     */
    public void zzao(Status status) {
        this.holder.setResult(status);
    }

    // Runtime errors are not forwarded to the callback.
    public void zziv(int reason) {
    }
}
