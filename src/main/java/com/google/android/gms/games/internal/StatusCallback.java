/*
 * Completes a Status holder from the code passed to zzis by building a plain new Status; the
 * holder is stored as given.
 */
package com.google.android.gms.games.internal;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.internal.sq;

final class StatusCallback extends AbstractGamesCallbacks {
    private final sq<Status> holder;

    StatusCallback(sq<Status> holder) {
        this.holder = holder;
    }

    @Override
    public void zzis(int statusCode) {
        this.holder.setResult(new Status(statusCode));
    }
}
