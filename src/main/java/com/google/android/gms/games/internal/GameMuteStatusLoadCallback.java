/*
 * Completes the holder with a GameMuteStatusLoadResultImpl built from the DataHolder passed to
 * zzG; that result reads the DataHolder and closes it, so the DataHolder should not be used after
 * this call.
 */
package com.google.android.gms.games.internal;

import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.common.internal.zzac;
import com.google.android.gms.games.Notifications.GameMuteStatusLoadResult;
import com.google.android.gms.internal.sq;

final class GameMuteStatusLoadCallback extends AbstractGamesCallbacks {
    private final sq<GameMuteStatusLoadResult> holder;

    GameMuteStatusLoadCallback(sq<GameMuteStatusLoadResult> holder) {
        this.holder = zzac.zzb(holder, "Holder must not be null");
    }

    @Override
    public void zzG(DataHolder dataHolder) {
        this.holder.setResult(new GameMuteStatusLoadResultImpl(dataHolder));
    }
}
