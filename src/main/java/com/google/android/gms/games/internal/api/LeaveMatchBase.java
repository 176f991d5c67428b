/*
 * Parent of the calls that yield a LeaveMatchResult, shared by LeaveMatchCall and
 * LeaveMatchDuringTurnCall. a(Status) wraps a status and this call in a FailedLeaveMatchResult.
 * zzc widens that to Result by calling a, so both paths build the same type.
 */
package com.google.android.gms.games.internal.api;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.multiplayer.turnbased.TurnBasedMultiplayer;

/**
 * Shared base for calls answered with a LeaveMatchResult. The result holds only the status, never
 * a match.
 */
abstract class LeaveMatchBase extends Games.BaseGamesApiMethodImpl {
  LeaveMatchBase(GoogleApiClient client) {
    super(client);
  }

  public TurnBasedMultiplayer.LeaveMatchResult a(Status status) {
    return new FailedLeaveMatchResult(this, status);
  }

  @Override
  public Result zzc(Status status) {
    return a(status);
  }
}
