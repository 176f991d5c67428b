/*
 * Parent of LoadQuestsCall and LoadQuestsByIdsCall, so both quest loads produce the same result
 * type. Subclasses supply only how the request is sent. The status-to-result step lives here once,
 * with zzc returning what a builds.
 */
package com.google.android.gms.games.internal.api;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.quest.Quests;

/**
 * Base for quest loads used by LoadQuestsCall and LoadQuestsByIdsCall; zzc forwards to a(Status), which wraps the status in FailedLoadQuestsResult.
 */
abstract class LoadQuestsBase extends Games.BaseGamesApiMethodImpl {
    LoadQuestsBase(GoogleApiClient apiClient) {
        super(apiClient);
    }

    public Quests.LoadQuestsResult a(Status status) {
        return new FailedLoadQuestsResult(this, status);
    }

    @Override
    public Result zzc(Status status) {
        return this.a(status);
    }
}
