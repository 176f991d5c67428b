/*
 * Wraps a Status as a TurnBasedMultiplayer.LoadMatchesResult for a LoadMatchesBase call. In place
 * of null it offers a response built from an empty Bundle.
 */
package com.google.android.gms.games.internal.api;

import android.os.Bundle;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.multiplayer.turnbased.LoadMatchesResponse;
import com.google.android.gms.games.multiplayer.turnbased.TurnBasedMultiplayer;

class FailedLoadMatchesResult implements TurnBasedMultiplayer.LoadMatchesResult
{
  /**
   * Final and set once; getStatus returns it unchanged.
   */
  final Status a;

  FailedLoadMatchesResult(LoadMatchesBase call, Status status)
  {
    this.a = status;
  }

  @Override
  public LoadMatchesResponse getMatches()
  {
    // Builds a fresh response from an empty Bundle on every call and never returns null. release
    // has nothing to free.
    return new LoadMatchesResponse(new Bundle());
  }

  @Override
  public Status getStatus()
  {
    return this.a;
  }

  @Override
  public void release()
  {
  }
}
