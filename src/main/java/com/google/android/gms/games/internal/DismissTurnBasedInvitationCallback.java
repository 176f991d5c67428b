/*
 * Answers a turn-based invitation dismissal: when the service calls zzit with a status code, the
 * code is wrapped in a new Status and set on the caller's holder.
 */
package com.google.android.gms.games.internal;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.internal.sq;

/**
 * An AbstractGamesCallbacks that resolves the provided holder with a Status derived from a
 * statusCode parameter.
 */
final class DismissTurnBasedInvitationCallback extends AbstractGamesCallbacks {

    private final sq<Status> a;

    DismissTurnBasedInvitationCallback(sq<Status> holder) {
        // zzit calls setResult on this holder with no null check, so the holder must be non-null.
        a = holder;
    }

    @Override
    public void zzit(int statusCode) {
        // The code goes straight into a new Status without the GamesStatusCodes.zzib mapping.
        a.setResult(new Status(statusCode));
    }
}
