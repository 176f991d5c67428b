/*
 * Delivers player lists to the holder kept at construction. Both zzl and zzm wrap the received
 * DataHolder in a LoadPlayersResultImpl and call setResult, so the result type is the same
 * whichever entry point is called.
 */
package com.google.android.gms.games.internal;

import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.common.internal.zzac;
import com.google.android.gms.games.Players;
import com.google.android.gms.internal.sq;

final class LoadPlayersCallback extends AbstractGamesCallbacks {
    private final sq<Players.LoadPlayersResult> a;

    LoadPlayersCallback(sq<Players.LoadPlayersResult> listener) {
        // Stored after zzac.zzb is given it with the message shown.
        this.a = zzac.zzb(listener, "Holder must not be null");
    }

    /**
     * zzl and zzm both produce the same LoadPlayersResultImpl result for the one holder.
     */
    @Override
    public void zzl(DataHolder dataHolder) {
        a.setResult(new LoadPlayersResultImpl(dataHolder));
    }

    @Override
    public void zzm(DataHolder dataHolder) {
        a.setResult(new LoadPlayersResultImpl(dataHolder));
    }
}
