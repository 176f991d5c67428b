/*
 * Builds a CaptureCapabilitiesResultImpl from a status code and a VideoCapabilities object and
 * sets it as the stored holder's result.
 */
package com.google.android.gms.games.internal;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.zzac;
import com.google.android.gms.games.video.VideoCapabilities;
import com.google.android.gms.games.video.Videos.CaptureCapabilitiesResult;
import com.google.android.gms.internal.sq;

final class CaptureCapabilitiesCallback extends AbstractGamesCallbacks {
  private final sq<CaptureCapabilitiesResult> holder;

  CaptureCapabilitiesCallback(sq<CaptureCapabilitiesResult> resultHolder) {
    this.holder = zzac.zzb(resultHolder, "Holder must not be null");
  }

    /**
     * The code becomes a new Status, while the capabilities object is handed on as the same
     * reference and is not checked for null here.
     */
    public void zza(int statusCode, VideoCapabilities videoCapabilities) {
        this.holder.setResult(new CaptureCapabilitiesResultImpl(new Status(statusCode), videoCapabilities));
    }
}
