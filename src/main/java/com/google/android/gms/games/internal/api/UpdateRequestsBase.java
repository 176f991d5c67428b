/*
 * Base for calls answering with a Requests.UpdateRequestsResult; it keeps no state of its own and
 * leaves the request itself to subclasses.
 */
package com.google.android.gms.games.internal.api;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.request.Requests;

/**
 * Base for request updates used by AcceptRequestsCall and DismissRequestsCall; zzc forwards the status to a(Status), giving FailedUpdateRequestsResult.
 */
abstract class UpdateRequestsBase extends Games.BaseGamesApiMethodImpl {
    UpdateRequestsBase(GoogleApiClient apiClient) {
        super(apiClient);
    }

    /**
     * Each call builds a new FailedUpdateRequestsResult tied to this call and the given status;
     * zzc returns it under the wider Result type.
     */
    public Requests.UpdateRequestsResult a(Status status) {
        return new FailedUpdateRequestsResult(this, status);
    }

    @Override
    public Result zzc(Status status) {
        return this.a(status);
    }
}
