/*
 * Wraps a Status as a Stats.LoadPlayerStatsResult for a LoadPlayerStatsBase call, with no player
 * stats.
 */
package com.google.android.gms.games.internal.api;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.stats.PlayerStats;
import com.google.android.gms.games.stats.Stats;

class FailedLoadPlayerStatsResult implements Stats.LoadPlayerStatsResult
{
  /**
   * Final and set once; this is the only data the result holds.
   */
  final Status a;

  FailedLoadPlayerStatsResult(LoadPlayerStatsBase call, Status status)
  {
    this.a = status;
  }

  @Override
  public PlayerStats getPlayerStats()
  {
    // Always null, even when the status reports success, so callers must handle null.
    return null;
  }

  @Override
  public Status getStatus()
  {
    return this.a;
  }

  /**
   * Nothing is held but the status, so release has no work to do and can be called any number of
   * times.
   */
  @Override
  public void release()
  {
  }
}
