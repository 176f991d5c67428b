/*
 * zzc passes its Status to a, which returns it wrapped in a FailedCaptureStateResult, giving every
 * subclass the same result shape.
 */
package com.google.android.gms.games.internal.api;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.video.Videos;

/**
 * Shared base for calls answered with a CaptureStateResult. The result holds only the status,
 * never a state.
 */
abstract class CaptureStateBase extends Games.BaseGamesApiMethodImpl {
  CaptureStateBase(GoogleApiClient client) {
    super(client);
  }

  /**
   * The status is stored in the new result by reference, and its getStatus later returns that same
   * object.
   */
  public Videos.CaptureStateResult a(Status status) {
    return new FailedCaptureStateResult(this, status);
  }

  @Override
  public Result zzc(Status status) {
    return a(status);
  }
}
