/*
 * Turns a status code and an availability flag into a CaptureAvailableResultImpl and sets it as
 * the stored holder's result.
 */
package com.google.android.gms.games.internal;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.zzac;
import com.google.android.gms.games.video.Videos.CaptureAvailableResult;
import com.google.android.gms.internal.sq;

final class CaptureAvailableCallback extends AbstractGamesCallbacks {
  private final sq<CaptureAvailableResult> holder;

  CaptureAvailableCallback(sq<CaptureAvailableResult> resultHolder) {
    this.holder = zzac.zzb(resultHolder, "Holder must not be null");
  }

    /**
     * The int code is wrapped in a new Status and the flag is passed on unchanged, so the result
     * carries exactly what this call received.
     */
    public void zzd(int statusCode, boolean available) {
        this.holder.setResult(new CaptureAvailableResultImpl(new Status(statusCode), available));
    }
}
