/*
 * Stores a Status and a token string as a GetTokenResult; both are set once in the constructor and
 * never changed.
 */
package com.google.android.gms.games.internal;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.Games.GetTokenResult;

final class GetTokenResultImpl implements GetTokenResult {
    private final Status status;
    private final String token;

    GetTokenResultImpl(Status status, String token) {
        this.status = status;
        this.token = token;
    }

    @Override
    public Status getStatus() {
        return this.status;
    }
}
