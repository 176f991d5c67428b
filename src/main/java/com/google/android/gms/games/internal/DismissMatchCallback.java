/*
 * Completes a dismiss-match request. The Status passed to zzan goes to the holder given at
 * construction, and every other callback keeps its empty default.
 */
package com.google.android.gms.games.internal;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.zzac;
import com.google.android.gms.internal.sq;

/**
 * Simple non-DataHolder Status callback which passes the received Status straight on.
 */
final class DismissMatchCallback extends AbstractGamesCallbacks {

    private final sq<Status> a;

    DismissMatchCallback(sq<Status> holder) {
        a = zzac.zzb(holder, "Holder must not be null");
    }

    @Override
    public void zzan(Status status) {
        // The received Status object itself is forwarded, not rebuilt from its code.
        a.setResult(status);
    }

}
