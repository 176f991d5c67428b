/*
 * Accepts a batch of game requests by handing the stored ID array to GamesClientImpl.zzb, with
 * UpdateRequestsBase supplying the result type.
 */
package com.google.android.gms.games.internal.api;

import android.os.RemoteException;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.internal.GamesClientImpl;

class AcceptRequestsCall extends UpdateRequestsBase {
    /**
     * The caller's array reference is stored as is, with no copy, length check or null check.
     */
    final String[] a;

    AcceptRequestsCall(RequestsImpl requestsImpl, GoogleApiClient apiClient, String[] requestIds) {
        super(apiClient);
        this.a = requestIds;
    }

    @Override
    protected void a(GamesClientImpl client) throws RemoteException {
        // Request IDs go to zzb; DismissRequestsCall sends the same kind of array to zzc instead.
        client.zzb(this, this.a);
    }
}
