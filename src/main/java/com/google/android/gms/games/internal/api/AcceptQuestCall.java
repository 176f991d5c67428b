/*
 * Accepts one quest by its ID, passing the stored ID to GamesClientImpl.zzh when a runs.
 */
package com.google.android.gms.games.internal.api;

import android.os.RemoteException;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.internal.GamesClientImpl;

class AcceptQuestCall extends AcceptQuestBase {
    /**
     * Held unchanged from construction; a null ID is not checked here and goes straight to zzh.
     */
    final String a;

    /**
     * The quest ID is the only input; the result type comes from AcceptQuestBase, which yields FailedAcceptQuestResult.
     */
    AcceptQuestCall(QuestsImpl questsImpl, GoogleApiClient apiClient, String questId) {
        super(apiClient);
        this.a = questId;
    }

    @Override
    protected void a(GamesClientImpl client) throws RemoteException {
        client.zzh(this, this.a);
    }
}
