/*
 * Answers a request load for a LoadRequestsBase call with a Status and, for any type, a
 * GameRequestBuffer made from that status's code.
 */
package com.google.android.gms.games.internal.api;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.games.request.GameRequestBuffer;
import com.google.android.gms.games.request.Requests;

class FailedLoadRequestsResult implements Requests.LoadRequestsResult {
    /**
     * getRequests reads its code on every call, so a null status fails there with
     * NullPointerException, not in the constructor.
     */
    final Status a;

    FailedLoadRequestsResult(LoadRequestsBase requestsLoadBase, Status status) {
        this.a = status;
    }

    @Override
    public GameRequestBuffer getRequests(int type) {
        // The type argument is ignored; every call builds a fresh buffer from the stored status
        // code, whatever type is asked.
        int statusCode = this.a.getStatusCode();
        return new GameRequestBuffer(DataHolder.zzcD(statusCode));
    }

    @Override
    public Status getStatus() {
        return this.a;
    }

    @Override
    public void release() {

    }
}
