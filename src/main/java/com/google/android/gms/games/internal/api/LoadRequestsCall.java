/*
 * Loads game requests filtered by direction, type and sort order, as built by
 * RequestsImpl.loadRequests. The three ints are fixed at construction and sent unchanged, after
 * this call, to GamesClientImpl.zza when a runs.
 */
package com.google.android.gms.games.internal.api;

import android.os.RemoteException;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.internal.GamesClientImpl;

class LoadRequestsCall extends LoadRequestsBase {
    final int requestDirection;
    /**
     * Not range-checked here; the value is sent exactly as the caller gave it.
     */
    final int requestTypes;
    final int sortOrder;

    LoadRequestsCall(RequestsImpl requestsImpl, GoogleApiClient apiClient, int requestDirection, int requestTypes, int sortOrder) {
        super(apiClient);
        this.requestDirection = requestDirection;
        this.requestTypes = requestTypes;
        this.sortOrder = sortOrder;
    }

    @Override
    protected void a(GamesClientImpl client) throws RemoteException {
        // Three ints in constructor order: requestDirection, requestTypes, sortOrder. All are int, so a
        // reorder compiles silently.
        client.zza(this, this.requestDirection, this.requestTypes, this.sortOrder);
    }
}
