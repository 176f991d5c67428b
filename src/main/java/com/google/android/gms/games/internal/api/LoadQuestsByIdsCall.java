/*
 * Loads quests by explicit ids, as built by QuestsImpl.loadByIds. The flag and the id array are
 * fixed at construction and sent, after this call, to GamesClientImpl.zzb.
 */
package com.google.android.gms.games.internal.api;

import android.os.RemoteException;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.internal.GamesClientImpl;

class LoadQuestsByIdsCall extends LoadQuestsBase {
    final boolean forceReload;
    /**
     * Filled from the varargs of QuestsImpl.loadByIds, so calling that method with no ids gives an
     * empty array, not null.
     */
    final String[] questIds;

    LoadQuestsByIdsCall(QuestsImpl questsImpl, GoogleApiClient apiClient, boolean forceReload, String[] questIds) {
        super(apiClient);
        this.forceReload = forceReload;
        this.questIds = questIds;
    }

    @Override
    protected void a(GamesClientImpl client) throws RemoteException {
        // The flag comes before the ID array here, the reverse of LoadQuestsCall's array-first order.
        client.zzb(this, this.forceReload, this.questIds);
    }
}
