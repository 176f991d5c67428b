/*
 * Completes a player search: the result holder passes through zzac.zzb at construction, and zzag
 * wraps each returned DataHolder in a LoadPlayersResultImpl for setResult. The holder's data is
 * not read or closed here.
 */
package com.google.android.gms.games.internal;

import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.common.internal.zzac;
import com.google.android.gms.games.Players;
import com.google.android.gms.internal.sq;

/**
 * An AbstractGamesCallbacks that resolves the provided holder with a
 * Players.LoadPlayersResult wrapping the received DataHolder.
 */
final class SearchPlayersCallback extends AbstractGamesCallbacks {

    private final sq<Players.LoadPlayersResult> a;

    SearchPlayersCallback(sq<Players.LoadPlayersResult> holder) {
        // Checked once here rather than on each zzag call.
        a = zzac.zzb(holder, "Holder must not be null");
    }

    @Override
    public void zzag(DataHolder dataHolder) {
        // Every zzag call gives the holder a new LoadPlayersResultImpl built around the received DataHolder.
        a.setResult(new LoadPlayersResultImpl(dataHolder));
    }

}
