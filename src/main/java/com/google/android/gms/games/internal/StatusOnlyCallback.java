/*
 * Turns a bare status code into a new Status and sets it as the holder's result; zziw is the only
 * method here that sets a result.
 */
package com.google.android.gms.games.internal;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.zzac;
import com.google.android.gms.internal.sq;

final class StatusOnlyCallback extends AbstractGamesCallbacks {
    private final sq<Status> holder;

    public StatusOnlyCallback(sq<Status> resultHolder) {
        this.holder = zzac.zzb(resultHolder, "Holder must not be null");
    }

    public void zziw(int statusCode) {
        this.holder.setResult(new Status(statusCode));
    }
}
