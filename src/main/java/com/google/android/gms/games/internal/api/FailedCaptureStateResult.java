/*
 * Wraps a Status as a Videos.CaptureStateResult for CaptureStateBase.a; only getStatus carries
 * data.
 */
package com.google.android.gms.games.internal.api;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.video.CaptureState;
import com.google.android.gms.games.video.Videos;

class FailedCaptureStateResult implements Videos.CaptureStateResult {
  /**
   * Final and set only by the constructor, so the status never changes after the result is
   * created.
   */
  final Status a;

  FailedCaptureStateResult(CaptureStateBase call, Status status) {
    this.a = status;
  }

  @Override
  public CaptureState getCaptureState() {
    // Always null regardless of status, so callers must handle null.
    return null;
  }

  @Override
  public Status getStatus() {
    return this.a;
  }
}
