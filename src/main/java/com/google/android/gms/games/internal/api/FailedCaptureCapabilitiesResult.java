/*
 * Wraps one Status as a Videos.CaptureCapabilitiesResult, built by CaptureCapabilitiesBase.a, with
 * no capabilities to report.
 */
package com.google.android.gms.games.internal.api;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.video.VideoCapabilities;
import com.google.android.gms.games.video.Videos;

class FailedCaptureCapabilitiesResult implements Videos.CaptureCapabilitiesResult {
  /**
   * Stored as given, without a null check, and returned by getStatus.
   */
  final Status a;

  FailedCaptureCapabilitiesResult(CaptureCapabilitiesBase call, Status status) {
    this.a = status;
  }

  @Override
  public VideoCapabilities getCapabilities() {
    // Always null regardless of status, so callers must handle null.
    return null;
  }

  @Override
  public Status getStatus() {
    return this.a;
  }
}
