/*
 * Parent of the turn-based calls that yield an InitiateMatchResult. Subclasses add only the
 * request step. a(Status) pairs the status with this call in a FailedInitiateMatchResult, and zzc
 * returns what a builds as a plain Result.
 */
package com.google.android.gms.games.internal.api;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.multiplayer.turnbased.TurnBasedMultiplayer;

/**
 * Shared base for calls answered with an InitiateMatchResult. The result holds only the status,
 * never a match.
 */
abstract class InitiateMatchBase extends Games.BaseGamesApiMethodImpl {
  InitiateMatchBase(GoogleApiClient client) {
    super(client);
  }

  public TurnBasedMultiplayer.InitiateMatchResult a(Status status) {
    return new FailedInitiateMatchResult(this, status);
  }

  @Override
  public Result zzc(Status status) {
    return a(status);
  }
}
