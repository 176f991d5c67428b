/*
 * Holds the Status and VideoCapabilities made in CaptureCapabilitiesCallback and returns them
 * unchanged through the CaptureCapabilitiesResult getters.
 */
package com.google.android.gms.games.internal;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.video.VideoCapabilities;
import com.google.android.gms.games.video.Videos.CaptureCapabilitiesResult;

final class CaptureCapabilitiesResultImpl implements CaptureCapabilitiesResult {
  private final Status status;
  /**
   * Kept as the reference received, so getCapabilities returns that same object, or null if null
   * was passed in.
   */
  private final VideoCapabilities capabilities;

  CaptureCapabilitiesResultImpl(Status status, VideoCapabilities videoCapabilities) {
    this.status = status;
    this.capabilities = videoCapabilities;
  }

    public VideoCapabilities getCapabilities() {
        return this.capabilities;
    }

    public Status getStatus() {
        return this.status;
    }
}
