/*
 * Receives a status code and a Bundle in zzc, turns the code into a Status with
 * GamesStatusCodes.zzib, and delivers a LoadMatchesResultImpl built from both to the holder fixed
 * at construction. Unlike the DataHolder callbacks, this data arrives as a Bundle, so its class
 * loader has to be set before anything reads it.
 */
package com.google.android.gms.games.internal;

import android.os.Bundle;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.zzac;
import com.google.android.gms.games.GamesStatusCodes;
import com.google.android.gms.games.multiplayer.turnbased.TurnBasedMultiplayer;
import com.google.android.gms.internal.sq;

/**
 * An AbstractGamesCallbacks that resolves the provided holder with a
 * TurnBasedMultiplayer.LoadMatchesResult built from a status code and a Bundle.
 */
final class LoadMatchesCallback extends AbstractGamesCallbacks {

    private final sq<TurnBasedMultiplayer.LoadMatchesResult> a;

    public LoadMatchesCallback(sq<TurnBasedMultiplayer.LoadMatchesResult> holder) {
        // Stored after zzac.zzb is given it with the message shown; the field is final.
        a = zzac.zzb(holder, "Holder must not be null");
    }

    @Override
    public void zzc(int statusCode, Bundle data) {
        // The class loader is set before the Bundle is read, so Parcelables inside it unmarshal
        // with this package's classes; data must not be null.
        data.setClassLoader(getClass().getClassLoader());
        // The code is mapped through GamesStatusCodes.zzib, as in CancelMatchCallback.
        Status status = GamesStatusCodes.zzib(statusCode);
        // The Bundle is passed on as received, and LoadMatchesResultImpl wraps it in a
        // LoadMatchesResponse.
        a.setResult(new LoadMatchesResultImpl(status, data));
    }
}
