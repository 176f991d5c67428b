/*
 * Dismisses a batch of game requests by passing the stored ID array to GamesClientImpl.zzc, with
 * UpdateRequestsBase supplying the result type.
 */
package com.google.android.gms.games.internal.api;

import android.os.RemoteException;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.internal.GamesClientImpl;

class DismissRequestsCall extends UpdateRequestsBase {
    /**
     * The caller's array reference is stored with no copy, length check or null check.
     */
    final String[] a;

    DismissRequestsCall(RequestsImpl requestsImpl, GoogleApiClient apiClient, String[] requestIds) {
        super(apiClient);
        this.a = requestIds;
    }

    @Override
    protected void a(GamesClientImpl client) throws RemoteException {
        // Same shape as AcceptRequestsCall but calls zzc; the array reference is passed unchanged.
        client.zzc(this, this.a);
    }
}
