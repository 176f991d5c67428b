/*
 * The first recently-played-with load, built by PlayersImpl.loadRecentlyPlayedWithPlayers with its
 * pageSize as maxResults. The a method calls the five-argument zza with this call, the fixed
 * string, maxResults, false and forceReload. LoadPlayersBase gives the result.
 */
package com.google.android.gms.games.internal.api;

import android.os.RemoteException;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.internal.GamesClientImpl;

class LoadRecentlyPlayedWithPlayersCall extends LoadPlayersBase {
    /**
     * Forwarded as given; no bound is checked here.
     */
    final int maxResults;
    final boolean forceReload;

    LoadRecentlyPlayedWithPlayersCall(PlayersImpl playersImpl, GoogleApiClient apiClient, int maxResults, boolean forceReload) {
        super(apiClient);
        this.maxResults = maxResults;
        this.forceReload = forceReload;
    }

    @Override
    protected void a(GamesClientImpl client) throws RemoteException {
        // The "played_with" string is fixed here; the false flag pairs with LoadMoreRecentlyPlayedWithPlayersCall, which passes true
        // instead.
        client.zza(this, "played_with", this.maxResults, false, this.forceReload);
    }
}
