/*
 * Holds the one value all achievement calls share, the id given to its constructor, and overrides
 * zzc from BaseGamesApiMethodImpl to build a result from nothing but a status.
 */
package com.google.android.gms.games.internal.api;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.achievement.Achievements;

/** Base of the achievement calls; a failed call answers with its status and the achievement id. */
abstract class UpdateAchievementBase extends Games.BaseGamesApiMethodImpl<Achievements.UpdateAchievementResult> {
    /**
     * Final and set once, so every result this call builds reports the same id.
     */
    private final String achievementId;

    UpdateAchievementBase(String achievementId, GoogleApiClient apiClient) {
        super(apiClient);
        this.achievementId = achievementId;
    }

    @Override
    public Achievements.UpdateAchievementResult zzc(final Status status) {
        // The anonymous result captures only status and achievementId and returns them unchanged
        // on every call.
        return new Achievements.UpdateAchievementResult() {
            @Override
            public String getAchievementId() {
                return achievementId;
            }

            @Override
            public Status getStatus() {
                return status;
            }
        };
    }
}
