/*
 * Fixed achievement-update result: the constructor maps the raw code with GamesStatusCodes.zzib
 * and keeps the achievement id. Both getters return those stored values unchanged, so repeated
 * calls give the same objects.
 */
package com.google.android.gms.games.internal;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.GamesStatusCodes;
import com.google.android.gms.games.achievement.Achievements;

/**
 * Result object wrapping the status of updating an achievement.
 */
final class UpdateAchievementResultImpl implements Achievements.UpdateAchievementResult {

    private final Status a;
    /**
     * The id as passed in; it is not checked, so it can be null.
     */
    private final String b;

    UpdateAchievementResultImpl(int statusCode, String achievementId) {
        // The code is mapped once, at construction, so getStatus returns the same Status object
        // every time.
        this.a = GamesStatusCodes.zzib(statusCode);
        this.b = achievementId;
    }

    /**
     * Get the achievement ID of the updated achievement.
     */
    @Override
    public String getAchievementId() {
        return b;
    }

    /**
     * Get the status of this achievement update.
     */
    @Override
    public Status getStatus() {
        return a;
    }
}
