/*
 * Maps any Status given to zzc into a FailedCaptureAvailableResult through a, so subclasses need
 * only send their request.
 */
package com.google.android.gms.games.internal.api;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.video.Videos;

/**
 * Shared base for calls answered with a CaptureAvailableResult. The result holds only the status,
 * and isAvailable is false.
 */
abstract class CaptureAvailableBase extends Games.BaseGamesApiMethodImpl {
  CaptureAvailableBase(GoogleApiClient client) {
    super(client);
  }

  /**
   * Typed as CaptureAvailableResult, whereas zzc returns this same object typed only as Result; a
   * new result is built on each call.
   */
  public Videos.CaptureAvailableResult a(Status status) {
    return new FailedCaptureAvailableResult(this, status);
  }

  @Override
  public Result zzc(Status status) {
    return a(status);
  }
}
