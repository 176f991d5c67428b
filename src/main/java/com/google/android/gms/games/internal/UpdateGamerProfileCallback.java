/*
 * Hands the status code and Bundle passed to zzh, unchanged, to a new UpdateGamerProfileResultImpl
 * and sets it as the holder's result; the holder is stored as given.
 */
package com.google.android.gms.games.internal;

import android.os.Bundle;

import com.google.android.gms.games.Players.UpdateGamerProfileResult;
import com.google.android.gms.internal.sq;

final class UpdateGamerProfileCallback extends AbstractGamesCallbacks {
    private final sq<UpdateGamerProfileResult> holder;

    UpdateGamerProfileCallback(sq<UpdateGamerProfileResult> holder) {
        this.holder = holder;
    }

    @Override
    public void zzh(int statusCode, Bundle bundle) {
        this.holder.setResult(new UpdateGamerProfileResultImpl(statusCode, bundle));
    }
}
