package com.google.android.gms.games.internal.api;

import android.os.RemoteException;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.internal.GamesClientImpl;

class LoadInvitablePlayersCall extends LoadPlayersBase {
    final int a;
    final boolean b;

    LoadInvitablePlayersCall(PlayersImpl playersImpl, GoogleApiClient apiClient, int maxResults, boolean forceReload) {
        super(apiClient);
        this.a = maxResults;
        this.b = forceReload;
    }

    @Override
    protected void a(GamesClientImpl client) throws RemoteException {
        // The fixed false sits between maxResults and forceReload; LoadMoreInvitablePlayersCall sends true here, with
        // forceReload false instead.
        client.zza(this, this.a, false, this.b);
    }
}
