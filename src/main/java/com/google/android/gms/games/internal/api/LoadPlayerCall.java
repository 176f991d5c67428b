/*
 * Created by PlayersImpl.loadPlayer for one player id. The a method hands this call, the id and
 * the flag to the three-argument zza, and LoadPlayersBase turns a status into the result.
 */
package com.google.android.gms.games.internal.api;

import android.os.RemoteException;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.internal.GamesClientImpl;

/**
 * Loads players for one ID, passing the stored ID and the forceReload flag in constructor order.
 */
class LoadPlayerCall extends LoadPlayersBase {
    /**
     * Not checked for null or empty here.
     */
    final String playerId;
    final boolean forceReload;

    LoadPlayerCall(PlayersImpl playersImpl, GoogleApiClient apiClient, String playerId, boolean forceReload) {
        super(apiClient);
        this.playerId = playerId;
        this.forceReload = forceReload;
    }

    @Override
    protected void a(GamesClientImpl client) throws RemoteException {
        client.zza(this, this.playerId, this.forceReload);
    }
}
