/*
 * Turns the DataHolder delivered to zzx into a LeaveMatchResultImpl and passes it to the holder
 * kept at construction through setResult. The DataHolder is neither read nor closed here; it goes
 * whole to the result object.
 */
package com.google.android.gms.games.internal;

import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.common.internal.zzac;
import com.google.android.gms.games.multiplayer.turnbased.TurnBasedMultiplayer;
import com.google.android.gms.internal.sq;

/**
 * An AbstractGamesCallbacks that resolves the provided holder with a
 * TurnBasedMultiplayer.LeaveMatchResult wrapping the received DataHolder.
 */
final class LeaveMatchCallback extends AbstractGamesCallbacks {

    private final sq<TurnBasedMultiplayer.LeaveMatchResult> a;

    public LeaveMatchCallback(sq<TurnBasedMultiplayer.LeaveMatchResult> holder) {
        // Stored only after zzac.zzb has been given it with the message shown; the final field
        // keeps one holder for every zzx call.
        a = zzac.zzb(holder, "Holder must not be null");
    }

    @Override
    public void zzx(DataHolder dataHolder) {
        // Every zzx call gives the holder a new LeaveMatchResultImpl built around the received DataHolder, with no
        // other processing.
        a.setResult(new LeaveMatchResultImpl(dataHolder));
    }
}
