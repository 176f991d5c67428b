/*
 * Turns the DataHolder delivered to zzv into an InitiateMatchResultImpl and passes it to the
 * holder kept at construction through setResult. Nothing is read from or closed on the DataHolder
 * here; it goes whole to the result object.
 */
package com.google.android.gms.games.internal;

import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.common.internal.zzac;
import com.google.android.gms.games.multiplayer.turnbased.TurnBasedMultiplayer;
import com.google.android.gms.internal.sq;

/**
 * An AbstractGamesCallbacks that resolves the provided holder with a
 * TurnBasedMultiplayer.InitiateMatchResult wrapping the received DataHolder.
 */
final class InitiateMatchCallback extends AbstractGamesCallbacks {

    private final sq<TurnBasedMultiplayer.InitiateMatchResult> a;

    public InitiateMatchCallback(sq<TurnBasedMultiplayer.InitiateMatchResult> holder) {
        // Stored only after zzac.zzb has been given it with the message shown; the final field
        // keeps one holder for every zzv call.
        a = zzac.zzb(holder, "Holder must not be null");
    }

    @Override
    public void zzv(DataHolder dataHolder) {
        // Every zzv call gives the holder a new bh built around the received DataHolder, with no
        // other processing.
        a.setResult(new InitiateMatchResultImpl(dataHolder));
    }
}
