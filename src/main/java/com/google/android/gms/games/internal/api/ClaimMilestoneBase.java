/*
 * Fixes the result type for milestone claims, so subclasses implement only the request sent
 * through GamesClientImpl.
 */
package com.google.android.gms.games.internal.api;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.quest.Quests;

/**
 * Base for milestone claims used by ClaimMilestoneCall; zzc forwards to a(Status), which builds a FailedClaimMilestoneResult from that
 * status.
 */
abstract class ClaimMilestoneBase extends Games.BaseGamesApiMethodImpl {
    ClaimMilestoneBase(GoogleApiClient apiClient) {
        super(apiClient);
    }

    /**
     * This method is public and typed as ClaimMilestoneResult, while zzc returns the same value
     * typed only as Result; each call builds a new one.
     */
    public Quests.ClaimMilestoneResult a(Status status) {
        return new FailedClaimMilestoneResult(this, status);
    }

    @Override
    public Result zzc(Status status) {
        return this.a(status);
    }
}
