package com.google.android.gms.games.internal.api;

import android.os.RemoteException;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.internal.GamesClientImpl;

class LoadQuestsCall extends LoadQuestsBase {
    final int[] a;
    final int b;
    final boolean c;

    LoadQuestsCall(QuestsImpl questsImpl, GoogleApiClient apiClient, int[] questStates, int maxResults, boolean forceReload) {
        super(apiClient);
        this.a = questStates;
        this.b = maxResults;
        this.c = forceReload;
    }

    @Override
    protected void a(GamesClientImpl client) throws RemoteException {
        // Arguments follow constructor order: states array, maxResults, then forceReload; a holds
        // the caller's array reference, so later changes show up here.
        client.zza(this, this.a, this.b, this.c);
    }
}
