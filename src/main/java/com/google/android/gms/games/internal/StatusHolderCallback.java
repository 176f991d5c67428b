/*
 * Completes a Status holder from zzir by wrapping the raw code in a new Status, without going
 * through GamesStatusCodes.zzib; the holder passes through zzac.zzb.
 */
package com.google.android.gms.games.internal;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.zzac;
import com.google.android.gms.internal.sq;

final class StatusHolderCallback extends AbstractGamesCallbacks {
    private final sq<Status> holder;

    StatusHolderCallback(sq<Status> holder) {
        this.holder = zzac.zzb(holder, "Holder must not be null");
    }

    @Override
    public void zzir(int statusCode) {
        this.holder.setResult(new Status(statusCode));
    }
}
