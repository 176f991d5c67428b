/*
 * Loads player stats from a single boolean kept in field a. When a runs, the call and that flag go
 * to GamesClientImpl.zze, and LoadPlayerStatsBase builds the result from a status.
 */
package com.google.android.gms.games.internal.api;

import android.os.RemoteException;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.internal.GamesClientImpl;

class LoadPlayerStatsCall extends LoadPlayerStatsBase {
  final boolean a;

  LoadPlayerStatsCall(StatsImpl stats, GoogleApiClient client, boolean flag) {
    super(client);
    a = flag;
  }

  @Override
  protected void a(GamesClientImpl gamesClient) throws RemoteException {
    // Passes this call as the result target, with the flag captured at construction and forwarded
    // unchanged.
    gamesClient.zze(this, a);
  }
}
