/*
 * Wraps a Status as a TurnBasedMultiplayer.UpdateMatchResult for UpdateMatchBase calls such as
 * FinishMatchCall, carrying no match.
 */
package com.google.android.gms.games.internal.api;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.multiplayer.turnbased.TurnBasedMatch;
import com.google.android.gms.games.multiplayer.turnbased.TurnBasedMultiplayer;

class FailedUpdateMatchResult implements TurnBasedMultiplayer.UpdateMatchResult
{
  /**
   * Final and set only in the constructor; getStatus returns this same object.
   */
  final Status a;

  FailedUpdateMatchResult(UpdateMatchBase call, Status status)
  {
    this.a = status;
  }

  @Override
  public TurnBasedMatch getMatch()
  {
    // Always null regardless of status, so even a successful update result has no match.
    return null;
  }

  @Override
  public Status getStatus()
  {
    return this.a;
  }
}
