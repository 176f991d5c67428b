/*
 * Parent of the calls that yield a LoadMatchResult, such as LoadMatchCall. a(Status) puts a status
 * and this call into a FailedLoadMatchResult, and zzc returns the object from a, typed as Result,
 * so both entry points agree.
 */
package com.google.android.gms.games.internal.api;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.multiplayer.turnbased.TurnBasedMultiplayer;

/**
 * Shared base for calls answered with a LoadMatchResult. The result holds only the status, never a
 * match.
 */
abstract class LoadMatchBase extends Games.BaseGamesApiMethodImpl {
  LoadMatchBase(GoogleApiClient client) {
    super(client);
  }

  public TurnBasedMultiplayer.LoadMatchResult a(Status status) {
    return new FailedLoadMatchResult(this, status);
  }

  @Override
  public Result zzc(Status status) {
    return a(status);
  }
}
