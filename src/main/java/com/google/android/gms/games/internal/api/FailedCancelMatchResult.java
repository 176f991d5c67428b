/*
 * Pairs a Status with the cancel call that produced it, so getMatchId can report that call's id;
 * it is built by CancelMatchBase.a.
 */
package com.google.android.gms.games.internal.api;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.multiplayer.turnbased.TurnBasedMultiplayer;

class FailedCancelMatchResult implements TurnBasedMultiplayer.CancelMatchResult {
  /**
   * Because b is typed as CancelMatchBase, b.a reads the base field, the id passed to
   * CancelMatchBase, even when the call is a CancelMatchCall with its own a.
   */
  final CancelMatchBase b;
  final Status a;

  FailedCancelMatchResult(CancelMatchBase call, Status status) {
    this.b = call;
    this.a = status;
  }

  @Override
  public String getMatchId() {
    // Returns the id held by the originating call, not anything carried in the status.
    return this.b.a;
  }

  @Override
  public Status getStatus() {
    return this.a;
  }
}
