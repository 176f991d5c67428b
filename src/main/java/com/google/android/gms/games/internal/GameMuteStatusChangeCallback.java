/*
 * Forwards the status code, external game id and mute flag passed to zza into a
 * GameMuteStatusChangeResultImpl and sets it as the holder's result.
 */
package com.google.android.gms.games.internal;

import com.google.android.gms.common.internal.zzac;
import com.google.android.gms.games.Notifications.GameMuteStatusChangeResult;
import com.google.android.gms.internal.sq;

final class GameMuteStatusChangeCallback extends AbstractGamesCallbacks {
    private final sq<GameMuteStatusChangeResult> holder;

    GameMuteStatusChangeCallback(sq<GameMuteStatusChangeResult> holder) {
        // Stored only after passing through zzac.zzb with the message 'Holder must not be null'.
        this.holder = zzac.zzb(holder, "Holder must not be null");
    }

    @Override
    public void zza(int statusCode, String externalGameId, boolean muted) {
        this.holder.setResult(new GameMuteStatusChangeResultImpl(statusCode, externalGameId, muted));
    }
}
