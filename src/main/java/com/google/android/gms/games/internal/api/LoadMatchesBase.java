/*
 * Parent of the calls that yield a LoadMatchesResult, such as LoadMatchesByStatusCall. a(Status)
 * stores a status with this call in a FailedLoadMatchesResult, and zzc hands back whatever a
 * builds, typed only as Result.
 */
package com.google.android.gms.games.internal.api;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.multiplayer.turnbased.TurnBasedMultiplayer;

/**
 * Shared base for calls answered with a LoadMatchesResult. The result holds the status plus an
 * empty response.
 */
abstract class LoadMatchesBase extends Games.BaseGamesApiMethodImpl {
  LoadMatchesBase(GoogleApiClient client) {
    super(client);
  }

  public TurnBasedMultiplayer.LoadMatchesResult a(Status status) {
    return new FailedLoadMatchesResult(this, status);
  }

  @Override
  public Result zzc(Status status) {
    return a(status);
  }
}
