/*
 * Profile-update result: the code becomes a new Status directly, and the data Bundle is kept
 * alongside it.
 */
package com.google.android.gms.games.internal;

import android.os.Bundle;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.Players;

final class UpdateGamerProfileResultImpl implements Players.UpdateGamerProfileResult {
    private final Status a;
    /**
     * Stored by reference as passed in, not copied, and may be null.
     */
    private final Bundle b;

    /**
     * Create the result from a status code and its data.
     */
    UpdateGamerProfileResultImpl(int statusCode, Bundle data) {
        // The Status is built directly from the code, without the GamesStatusCodes mapping.
        a = new Status(statusCode);
        b = data;
    }

    @Override
    public Status getStatus() {
        return a;
    }

}
