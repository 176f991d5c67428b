/*
 * An invitable-player load built by PlayersImpl.loadInvitablePlayers, whose pageSize becomes
 * maxResults here. Running a sends this call, maxResults, a fixed false and forceReload to the
 * four-argument zza, and LoadPlayersBase supplies the result type.
 */
package com.google.android.gms.games.internal.api;

import android.os.RemoteException;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.internal.GamesClientImpl;

class LoadInvitablePlayersCall extends LoadPlayersBase {
    /**
     * Forwarded as given; no bound is checked here.
     */
    final int maxResults;
    final boolean forceReload;

    LoadInvitablePlayersCall(PlayersImpl playersImpl, GoogleApiClient apiClient, int maxResults, boolean forceReload) {
        super(apiClient);
        this.maxResults = maxResults;
        this.forceReload = forceReload;
    }

    @Override
    protected void a(GamesClientImpl client) throws RemoteException {
        // The fixed false sits between maxResults and forceReload; LoadMoreInvitablePlayersCall sends true here, with
        // forceReload false instead.
        client.zza(this, this.maxResults, false, this.forceReload);
    }
}
