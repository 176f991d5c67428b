/*
 * A follow-up recently-played-with load from PlayersImpl.loadMoreRecentlyPlayedWithPlayers. Field
 * a keeps the page size, which a sends to the five-argument zza after the same fixed "played_with"
 * string that LoadRecentlyPlayedWithPlayersCall uses.
 */
package com.google.android.gms.games.internal.api;

import android.os.RemoteException;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.internal.GamesClientImpl;

class LoadMoreRecentlyPlayedWithPlayersCall extends LoadPlayersBase {
    final int a;

    LoadMoreRecentlyPlayedWithPlayersCall(PlayersImpl playersImpl, GoogleApiClient apiClient, int maxResults) {
        super(apiClient);
        this.a = maxResults;
    }

    @Override
    protected void a(GamesClientImpl client) throws RemoteException {
        // Mirrors LoadRecentlyPlayedWithPlayersCall with the middle flag true; forceReload is never taken and is always false.
        client.zza(this, "played_with", this.a, true, false);
    }
}
