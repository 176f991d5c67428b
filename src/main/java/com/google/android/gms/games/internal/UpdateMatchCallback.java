/*
 * Completes a turn-based match update: the result holder passes through zzac.zzb at construction,
 * and zzw wraps the DataHolder in an UpdateMatchResultImpl before setResult. That class's base
 * keeps a frozen first match.
 */
package com.google.android.gms.games.internal;

import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.common.internal.zzac;
import com.google.android.gms.games.multiplayer.turnbased.TurnBasedMultiplayer;
import com.google.android.gms.internal.sq;

/**
 * An AbstractGamesCallbacks that resolves the provided holder with a
 * TurnBasedMultiplayer.UpdateMatchResult wrapping the received DataHolder.
 */
final class UpdateMatchCallback extends AbstractGamesCallbacks {

    /**
     * Final, so every zzw call reports to this one holder.
     */
    private final sq<TurnBasedMultiplayer.UpdateMatchResult> a;

    public UpdateMatchCallback(sq<TurnBasedMultiplayer.UpdateMatchResult> holder) {
        a = zzac.zzb(holder, "Holder must not be null");
    }

    @Override
    public void zzw(DataHolder dataHolder) {
        // UpdateMatchResultImpl gets its match from TurnBasedMatchResult, so an UpdateMatchResult for empty data has a null match.
        a.setResult(new UpdateMatchResultImpl(dataHolder));
    }
}
