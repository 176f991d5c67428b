/*
 * Same shape as GetServerAuthCodeCallback: zzh delivers a status code and a token string, the code
 * is converted through GamesStatusCodes.zzib, and the holder receives a GetTokenResultImpl.
 */
package com.google.android.gms.games.internal;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.zzac;
import com.google.android.gms.games.Games.GetTokenResult;
import com.google.android.gms.games.GamesStatusCodes;
import com.google.android.gms.internal.sq;

final class GetTokenCallback extends AbstractGamesCallbacks {
    private final sq<GetTokenResult> holder;

    public GetTokenCallback(sq<GetTokenResult> holder) {
        this.holder = zzac.zzb(holder, "Holder must not be null");
    }

    @Override
    public void zzh(int statusCode, String token) {
        Status status = GamesStatusCodes.zzib(statusCode);
        // The token is stored as received, whatever the status.
        this.holder.setResult(new GetTokenResultImpl(status, token));
    }
}
