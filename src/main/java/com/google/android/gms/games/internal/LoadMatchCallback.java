/*
 * Turns the DataHolder delivered to zzu into a LoadMatchResultImpl and passes it to the holder
 * kept at construction through setResult. The DataHolder is neither read nor closed here.
 */
package com.google.android.gms.games.internal;

import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.common.internal.zzac;
import com.google.android.gms.games.multiplayer.turnbased.TurnBasedMultiplayer;
import com.google.android.gms.internal.sq;

/**
 * An AbstractGamesCallbacks that resolves the provided holder with a
 * TurnBasedMultiplayer.LoadMatchResult wrapping the received DataHolder.
 */
final class LoadMatchCallback extends AbstractGamesCallbacks {

    private final sq<TurnBasedMultiplayer.LoadMatchResult> a;

    public LoadMatchCallback(sq<TurnBasedMultiplayer.LoadMatchResult> holder) {
        // Stored only after zzac.zzb has been given it with the message shown; the final field
        // keeps one holder for every zzu call.
        a = zzac.zzb(holder, "Holder must not be null");
    }

    @Override
    public void zzu(DataHolder dataHolder) {
        // Every zzu call gives the holder a new LoadMatchResultImpl built around the received DataHolder.
        a.setResult(new LoadMatchResultImpl(dataHolder));
    }
}
