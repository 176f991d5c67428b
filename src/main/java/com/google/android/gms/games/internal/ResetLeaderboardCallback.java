/*
 * Completes a Status holder when zziu reports a code: the code is wrapped unchanged in a new
 * Status and passed to setResult.
 */
package com.google.android.gms.games.internal;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.internal.sq;

/**
 * An AbstractGamesCallbacks that resolves the provided holder with a Status derived from a
 * statusCode parameter.
 */
final class ResetLeaderboardCallback extends AbstractGamesCallbacks {

   private final sq<Status> a;

    /**
     * Stored without the zzac.zzb check that most callbacks here use, so a null holder fails only
     * when zziu runs.
     */
    ResetLeaderboardCallback(sq<Status> holder) {
        a = holder;
    }

    @Override
    public void zziu(int statusCode) {
        // The code is wrapped directly in a new Status, as in DismissTurnBasedInvitationCallback.
        a.setResult(new Status(statusCode));
    }

}
