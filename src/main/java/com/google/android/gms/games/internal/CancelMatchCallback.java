/*
 * Completes a cancel-match request when the service calls zzj(int, String). The code becomes a
 * Status, which travels with the match id into a MatchCancelResult delivered to the holder.
 */
package com.google.android.gms.games.internal;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.zzac;
import com.google.android.gms.games.GamesStatusCodes;
import com.google.android.gms.games.multiplayer.turnbased.TurnBasedMultiplayer;
import com.google.android.gms.internal.sq;

/**
 * An AbstractGamesCallbacks that resolves the provided holder with a
 * TurnBasedMultiplayer.CancelMatchResult built from a status code and a match id.
 */
final class CancelMatchCallback extends AbstractGamesCallbacks {

    private final sq<TurnBasedMultiplayer.CancelMatchResult> a;

    public CancelMatchCallback(sq<TurnBasedMultiplayer.CancelMatchResult> holder) {
        a = zzac.zzb(holder, "Holder must not be null");
    }

    /**
     * Only the (int, String) zzj overload is overridden, so a zzj(DataHolder) call still reaches
     * the empty default.
     */
    @Override
    public void zzj(int statusCode, String externalMatchId) {
        // The raw code is mapped through GamesStatusCodes.zzib before it is wrapped, unlike DeleteSnapshotCallback,
        // which passes its code on unchanged.
        Status status = GamesStatusCodes.zzib(statusCode);
        // externalMatchId is passed to k unchanged, with no check here.
        a.setResult(new MatchCancelResult(status, externalMatchId));
    }
}
