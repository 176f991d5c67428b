package com.google.android.gms.games.internal.api;

import android.os.RemoteException;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.internal.GamesClientImpl;

/**
 * Loads players for one ID, passing the stored ID and the forceReload flag in constructor order.
 */
class LoadPlayerCall extends LoadPlayersBase {
    final String a;
    final boolean b;

    LoadPlayerCall(PlayersImpl playersImpl, GoogleApiClient apiClient, String playerId, boolean forceReload) {
        super(apiClient);
        this.a = playerId;
        this.b = forceReload;
    }

    @Override
    protected void a(GamesClientImpl client) throws RemoteException {
        client.zza(this, this.a, this.b);
    }
}
