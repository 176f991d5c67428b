/*
 * A follow-up invitable-player load from PlayersImpl.loadMoreInvitablePlayers. Its one input, the
 * page size, sits in field a. The a method sends it to the four-argument zza, and the result type
 * comes from LoadPlayersBase.
 */
package com.google.android.gms.games.internal.api;

import android.os.RemoteException;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.internal.GamesClientImpl;

class LoadMoreInvitablePlayersCall extends LoadPlayersBase {
    final int a;

    LoadMoreInvitablePlayersCall(PlayersImpl playersImpl, GoogleApiClient apiClient, int maxResults) {
        super(apiClient);
        this.a = maxResults;
    }

    @Override
    protected void a(GamesClientImpl client) throws RemoteException {
        // Same call shape as LoadInvitablePlayersCall, but the middle flag is true and forceReload is always false.
        client.zza(this, this.a, true, false);
    }
}
