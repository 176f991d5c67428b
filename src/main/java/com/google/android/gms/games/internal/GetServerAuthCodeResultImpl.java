/*
 * Immutable pair of a Status and a server auth code string, exposed through getStatus and getCode;
 * neither value is checked, so the code may be null.
 */
package com.google.android.gms.games.internal;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.Games.GetServerAuthCodeResult;

final class GetServerAuthCodeResultImpl implements GetServerAuthCodeResult {
    private final String code;
    private final Status status;

    GetServerAuthCodeResultImpl(Status status, String code) {
        this.status = status;
        this.code = code;
    }

    @Override
    public String getCode() {
        return this.code;
    }

    @Override
    public Status getStatus() {
        return this.status;
    }
}
