/*
 * Pairs the Status of a turn-based match cancel with the match id, both stored once and returned
 * unchanged by getStatus and getMatchId.
 */
package com.google.android.gms.games.internal;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.multiplayer.turnbased.TurnBasedMultiplayer;

final class MatchCancelResult implements TurnBasedMultiplayer.CancelMatchResult {
    private final Status status;
    private final String matchId;

    MatchCancelResult(Status status, String matchId) {
        this.status = status;
        this.matchId = matchId;
    }

    public String getMatchId() {
        return this.matchId;
    }

    public Status getStatus() {
        return this.status;
    }
}
