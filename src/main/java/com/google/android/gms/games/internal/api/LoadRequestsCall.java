package com.google.android.gms.games.internal.api;

import android.os.RemoteException;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.internal.GamesClientImpl;

class LoadRequestsCall extends LoadRequestsBase {
    final int a;
    final int b;
    final int c;

    LoadRequestsCall(RequestsImpl requestsImpl, GoogleApiClient apiClient, int requestType, int maxResults, int pageSize) {
        super(apiClient);
        this.a = requestType;
        this.b = maxResults;
        this.c = pageSize;
    }

    @Override
    protected void a(GamesClientImpl client) throws RemoteException {
        // Three ints in constructor order: requestType, maxResults, pageSize. All are int, so a
        // reorder compiles silently.
        client.zza(this, this.a, this.b, this.c);
    }
}
