/*
 * Reads a mute-status load result out of a DataHolder: the status from its status code, and the
 * game id and mute flag from the first row if any.
 */
package com.google.android.gms.games.internal;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.games.GamesStatusCodes;
import com.google.android.gms.games.Notifications.GameMuteStatusLoadResult;

final class GameMuteStatusLoadResultImpl implements GameMuteStatusLoadResult {
    private final String externalGameId;
    private final boolean muted;
    private final Status status;

    public GameMuteStatusLoadResultImpl(DataHolder dataHolder) {
        try {
            this.status = GamesStatusCodes.zzib(dataHolder.getStatusCode());
            // With zero rows the id is null and muted is false; otherwise only row 0 is read, from
            // columns external_game_id and muted.
            if (dataHolder.getCount() > 0) {
                this.externalGameId = dataHolder.zzd("external_game_id", 0, 0);
                this.muted = dataHolder.zze("muted", 0, 0);
            } else {
                this.externalGameId = null;
                this.muted = false;
            }
        } finally {
            // Closed even if a read throws, so callers must not use the DataHolder afterwards.
            dataHolder.close();
        }
    }

    @Override
    public Status getStatus() {
        return this.status;
    }
}
