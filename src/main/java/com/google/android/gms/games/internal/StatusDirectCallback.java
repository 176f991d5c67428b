/*
 * Passes the Status object received through zzam straight to the holder, with no conversion or new
 * object, after the holder passed through zzac.zzb.
 */
package com.google.android.gms.games.internal;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.zzac;
import com.google.android.gms.internal.sq;

final class StatusDirectCallback extends AbstractGamesCallbacks {
    private final sq<Status> holder;

    StatusDirectCallback(sq<Status> holder) {
        this.holder = zzac.zzb(holder, "Holder must not be null");
    }

    @Override
    public void zzam(Status status) {
        this.holder.setResult(status);
    }
}
