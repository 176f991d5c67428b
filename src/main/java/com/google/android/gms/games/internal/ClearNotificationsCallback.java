/*
 * Completes a clear-notifications request once the service calls zzDW, with a Status built from
 * code 0. The holder never receives any other code from this class.
 */
package com.google.android.gms.games.internal;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.zzac;
import com.google.android.gms.games.GamesStatusCodes;
import com.google.android.gms.internal.sq;

/**
 * An AbstractGamesCallbacks that resolves the provided holder with the Status for
 * status code 0.
 */
final class ClearNotificationsCallback extends AbstractGamesCallbacks {

    private final sq<Status> a;

    public ClearNotificationsCallback(sq<Status> holder) {
        a = zzac.zzb(holder, "Holder must not be null");
    }

    @Override
    public void zzDW() {
        // zzDW brings no code of its own, so it always reports status code 0.
        Status result = GamesStatusCodes.zzib(0);
        // setResult runs on whichever thread calls zzDW, because this class does no thread
        // switching of its own.
        a.setResult(result);
    }
}
