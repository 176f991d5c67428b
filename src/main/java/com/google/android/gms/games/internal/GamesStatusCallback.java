/*
 * Completes a Status holder from zzio, converting the raw code through GamesStatusCodes.zzib
 * rather than constructing a new Status directly, as StatusHolderCallback and StatusCallback do.
 */
package com.google.android.gms.games.internal;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.zzac;
import com.google.android.gms.games.GamesStatusCodes;
import com.google.android.gms.internal.sq;

final class GamesStatusCallback extends AbstractGamesCallbacks {
    private final sq<Status> holder;

    GamesStatusCallback(sq<Status> holder) {
        this.holder = zzac.zzb(holder, "Holder must not be null");
    }

    @Override
    public void zzio(int statusCode) {
        this.holder.setResult(GamesStatusCodes.zzib(statusCode));
    }
}
