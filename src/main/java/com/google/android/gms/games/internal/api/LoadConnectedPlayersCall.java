/*
 * Loads connected players with a single boolean input, which PlayersImpl.loadConnectedPlayers
 * stores in field a. The a method hands this call and the flag to the two-argument zza, and
 * LoadPlayersBase builds the result from a status.
 */
package com.google.android.gms.games.internal.api;

import android.os.RemoteException;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.internal.GamesClientImpl;

class LoadConnectedPlayersCall extends LoadPlayersBase {
    final boolean a;

    LoadConnectedPlayersCall(PlayersImpl playersImpl, GoogleApiClient apiClient, boolean forceReload) {
        super(apiClient);
        this.a = forceReload;
    }

    @Override
    protected void a(GamesClientImpl client) throws RemoteException {
        // Only the forceReload flag is sent; no ID or count narrows this load.
        client.zza(this, this.a);
    }
}
