/*
 * Receives a status code and a server auth code through zzh, converts the status code with
 * GamesStatusCodes.zzib and completes the holder with a GetServerAuthCodeResultImpl.
 */
package com.google.android.gms.games.internal;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.zzac;
import com.google.android.gms.games.Games.GetServerAuthCodeResult;
import com.google.android.gms.games.GamesStatusCodes;
import com.google.android.gms.internal.sq;

final class GetServerAuthCodeCallback extends AbstractGamesCallbacks {
    private final sq<GetServerAuthCodeResult> holder;

    public GetServerAuthCodeCallback(sq<GetServerAuthCodeResult> holder) {
        this.holder = zzac.zzb(holder, "Holder must not be null");
    }

    @Override
    public void zzh(int statusCode, String code) {
        // The code string is passed on as received, whatever the status.
        Status status = GamesStatusCodes.zzib(statusCode);
        this.holder.setResult(new GetServerAuthCodeResultImpl(status, code));
    }
}
