/*
 * Gives quest-accept calls one result type, so that subclasses only need to send the request.
 */
package com.google.android.gms.games.internal.api;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.quest.Quests;

/**
 * Base for quest accept calls; zzc delegates to a(Status), so each subclass ends with a FailedAcceptQuestResult
 * carrying that status.
 */
abstract class AcceptQuestBase extends Games.BaseGamesApiMethodImpl {
    AcceptQuestBase(GoogleApiClient apiClient) {
        super(apiClient);
    }

    /**
     * This method is public and typed as AcceptQuestResult, while zzc returns the same value typed
     * only as Result; each call builds a new result.
     */
    public Quests.AcceptQuestResult a(Status status) {
        return new FailedAcceptQuestResult(this, status);
    }

    @Override
    public Result zzc(Status status) {
        return this.a(status);
    }
}
