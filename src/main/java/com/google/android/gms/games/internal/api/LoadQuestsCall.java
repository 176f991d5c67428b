/*
 * Loads quests filtered by a states array, as built by QuestsImpl.load, whose questSelectors
 * become questStates here. The a method sends all three stored values after this call to the
 * four-argument zza, and LoadQuestsBase supplies the result.
 */
package com.google.android.gms.games.internal.api;

import android.os.RemoteException;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.internal.GamesClientImpl;

class LoadQuestsCall extends LoadQuestsBase {
    final int[] questStates;
    /**
     * Forwarded as given, with no range check here.
     */
    final int sortOrder;
    final boolean forceReload;

    LoadQuestsCall(QuestsImpl questsImpl, GoogleApiClient apiClient, int[] questStates, int sortOrder, boolean forceReload) {
        super(apiClient);
        this.questStates = questStates;
        this.sortOrder = sortOrder;
        this.forceReload = forceReload;
    }

    @Override
    protected void a(GamesClientImpl client) throws RemoteException {
        // Arguments follow constructor order: states array, sortOrder, then forceReload; questStates holds
        // the caller's array reference, so later changes show up here.
        client.zza(this, this.questStates, this.sortOrder, this.forceReload);
    }
}
