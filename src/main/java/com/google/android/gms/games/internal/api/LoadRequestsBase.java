/*
 * Parent of LoadRequestsCall, which fixes that request loads yield a LoadRequestsResult.
 * Subclasses supply only the send step. Any status given to zzc or a is wrapped, together with
 * this call, in the same result class.
 */
package com.google.android.gms.games.internal.api;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.request.Requests;

/**
 * Base for request loads used by LoadRequestsCall; zzc forwards to a(Status), which wraps the status in FailedLoadRequestsResult.
 */
abstract class LoadRequestsBase extends Games.BaseGamesApiMethodImpl {
    LoadRequestsBase(GoogleApiClient apiClient) {
        super(apiClient);
    }

    public Requests.LoadRequestsResult a(Status status) {
        return new FailedLoadRequestsResult(this, status);
    }

    @Override
    public Result zzc(Status status) {
        return this.a(status);
    }
}
