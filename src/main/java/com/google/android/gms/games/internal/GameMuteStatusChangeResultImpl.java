/*
 * Result of a mute-status change: the status code is converted through GamesStatusCodes.zzib, and
 * the external game id and mute flag are stored alongside it.
 */
package com.google.android.gms.games.internal;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.GamesStatusCodes;
import com.google.android.gms.games.Notifications.GameMuteStatusChangeResult;

final class GameMuteStatusChangeResultImpl implements GameMuteStatusChangeResult {
    private final String externalGameId;
    private final boolean muted;
    private final Status status;

    public GameMuteStatusChangeResultImpl(int statusCode, String externalGameId, boolean muted) {
        // Converted in the constructor, so getStatus returns the same Status each time.
        this.status = GamesStatusCodes.zzib(statusCode);
        this.externalGameId = externalGameId;
        this.muted = muted;
    }

    @Override
    public Status getStatus() {
        return this.status;
    }
}
