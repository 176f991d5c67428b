/*
 * Exposes one player-stats load: forceReload goes into a LoadPlayerStatsCall that
 * GoogleApiClient.execute queues, and the caller gets back its PendingResult.
 */
package com.google.android.gms.games.internal.api;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.games.stats.Stats;

/** Player stats calls. */
public final class StatsImpl {
    public PendingResult<Stats.LoadPlayerStatsResult> loadPlayerStats(GoogleApiClient apiClient, boolean forceReload) {
        return apiClient.execute(new LoadPlayerStatsCall(this, apiClient, forceReload));
    }
}
