/*
 * Holds a Status and an availability flag in final fields, as built in CaptureAvailableCallback,
 * and returns both unchanged through the CaptureAvailableResult getters.
 */
package com.google.android.gms.games.internal;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.video.Videos.CaptureAvailableResult;

final class CaptureAvailableResultImpl implements CaptureAvailableResult {
  private final Status status;
  private final boolean available;

  CaptureAvailableResultImpl(Status status, boolean available) {
    this.status = status;
    this.available = available;
  }

    public Status getStatus() {
        return this.status;
    }

    public boolean isAvailable() {
        return this.available;
    }
}
