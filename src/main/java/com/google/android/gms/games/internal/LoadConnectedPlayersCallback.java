/*
 * Receives a player list in zzaf and delivers it as a LoadPlayersResultImpl, the same result type
 * LoadPlayersCallback uses, to the holder fixed at construction.
 */
package com.google.android.gms.games.internal;

import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.common.internal.zzac;
import com.google.android.gms.games.Players;
import com.google.android.gms.internal.sq;

/**
 * Delivers a player list to the holder. A null holder is rejected when the object is built.
 */
final class LoadConnectedPlayersCallback
        extends AbstractGamesCallbacks {
    private final sq<Players.LoadPlayersResult> a;

    LoadConnectedPlayersCallback(sq<Players.LoadPlayersResult> listener) {
        // Passed through zzac.zzb with its message before being kept; the field is final, so every
        // zzaf call reaches this holder.
        this.a = zzac.zzb(listener, "Holder must not be null");
    }

    @Override
    public void zzaf(DataHolder dataHolder) {
        // Wraps the DataHolder in LoadPlayersResultImpl without closing it.
        a.setResult(new LoadPlayersResultImpl(dataHolder));
    }
}
