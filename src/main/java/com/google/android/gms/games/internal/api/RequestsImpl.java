/*
 * Entry points for game request calls. Accepting, dismissing and loading each wrap their arguments
 * in a new call object and pass it to GoogleApiClient.execute, returning its PendingResult.
 * Listener registration goes straight to the client instead.
 */
package com.google.android.gms.games.internal.api;

import android.os.RemoteException;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.games.request.OnRequestReceivedListener;
import com.google.android.gms.games.request.Requests;

/** Game request (gift and wish) calls. */
public final class RequestsImpl {
    /**
     * Varargs, so passing no ids yields an empty array; the same holds for dismissRequests.
     */
    public PendingResult<Requests.UpdateRequestsResult> acceptRequests(GoogleApiClient apiClient, String... requestIds) {
        return apiClient.execute(new AcceptRequestsCall(this, apiClient, requestIds));
    }

    public PendingResult<Requests.UpdateRequestsResult> dismissRequests(GoogleApiClient apiClient, String... requestIds) {
        return apiClient.execute(new DismissRequestsCall(this, apiClient, requestIds));
    }

    public PendingResult<Requests.LoadRequestsResult> loadRequests(GoogleApiClient apiClient, int requestDirection, int requestTypes, int sortOrder) {
        return apiClient.execute(new LoadRequestsCall(this, apiClient, requestDirection, requestTypes, sortOrder));
    }

    /**
     * Runs at once and returns nothing; a RemoteException propagates to the caller.
     */
    public void registerRequestListener(GoogleApiClient apiClient, OnRequestReceivedListener listener) throws RemoteException {
        apiClient.getGamesClient().registerRequestListener(listener);
    }
}
