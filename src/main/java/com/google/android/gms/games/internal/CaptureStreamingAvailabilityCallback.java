/*
 * Wraps a status code in a Status and passes it with two flags to a new
 * CaptureStreamingAvailabilityResultImpl, which becomes the holder's result.
 */
package com.google.android.gms.games.internal;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.zzac;
import com.google.android.gms.games.video.Videos.CaptureStreamingAvailabilityResult;
import com.google.android.gms.internal.sq;

final class CaptureStreamingAvailabilityCallback extends AbstractGamesCallbacks {
  private final sq<CaptureStreamingAvailabilityResult> holder;

  /**
   * The holder is fixed at construction, so every zza call sets its result on this same holder.
   */
  CaptureStreamingAvailabilityCallback(sq<CaptureStreamingAvailabilityResult> resultHolder) {
    this.holder = zzac.zzb(resultHolder, "Holder must not be null");
  }

    /**
     * Both flags pass to CaptureStreamingAvailabilityResultImpl as capturing, then paused; swapping the arguments would silently swap
     * their meaning.
     */
    public void zza(int status, boolean isCapturing, boolean isPaused) {
        // Each call builds a new result object, and nothing is kept between calls.
        this.holder.setResult(new CaptureStreamingAvailabilityResultImpl(new Status(status), isCapturing, isPaused));
    }
}
