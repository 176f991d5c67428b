/*
 * Parent of the stats loads, such as LoadPlayerStatsCall. a(Status) puts a status and this call
 * into a FailedLoadPlayerStatsResult. A subclass adds only the request step, so whichever method
 * is asked, the result is built in one place.
 */
package com.google.android.gms.games.internal.api;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.stats.Stats;

/**
 * Shared base for stats loads. Every result built here carries only a status, never any player
 * stats.
 */
abstract class LoadPlayerStatsBase extends Games.BaseGamesApiMethodImpl {
  LoadPlayerStatsBase(GoogleApiClient client) {
    super(client);
  }

  public Stats.LoadPlayerStatsResult a(Status status) {
    return new FailedLoadPlayerStatsResult(this, status);
  }

  /**
   * Delegates here so the generic result is always a Stats.LoadPlayerStatsResult.
   */
  @Override
  public Result zzc(Status status) {
    return a(status);
  }
}
