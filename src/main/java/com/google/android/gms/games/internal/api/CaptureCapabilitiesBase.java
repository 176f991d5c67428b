/*
 * Routes the Status given to zzc through a, which wraps it in a FailedCaptureCapabilitiesResult,
 * so subclasses only add the request itself.
 */
package com.google.android.gms.games.internal.api;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.video.Videos;

/**
 * Shared base for calls answered with a CaptureCapabilitiesResult. The result holds only the
 * status, never capabilities.
 */
abstract class CaptureCapabilitiesBase extends Games.BaseGamesApiMethodImpl {
  CaptureCapabilitiesBase(GoogleApiClient client) {
    super(client);
  }

  /**
   * Creates a new result on every call, so two failures never share one result object.
   */
  public Videos.CaptureCapabilitiesResult a(Status status) {
    return new FailedCaptureCapabilitiesResult(this, status);
  }

  @Override
  public Result zzc(Status status) {
    return a(status);
  }
}
