/*
 * Turns each achievement operation into a call object and hands it to GoogleApiClient.execute.
 * Every method passes this as the first constructor argument and passes the achievement id twice:
 * once second, and again after the client. The void forms drop the PendingResult that execute
 * returns, while the Immediate forms return it to the caller.
 */
package com.google.android.gms.games.internal.api;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.games.achievement.Achievements;

/**
 * Achievement calls. The plain forms send the change and ask for no answer; the Immediate forms
 * answer with an UpdateAchievementResult.
 */
public final class AchievementsImpl {
    public void reveal(GoogleApiClient apiClient, String id) {
        apiClient.execute(new RevealAchievementCall(this, id, apiClient, id));
    }

    public PendingResult<Achievements.UpdateAchievementResult> revealImmediate(GoogleApiClient apiClient, String id) {
        return apiClient.execute(new RevealAchievementImmediateCall(this, id, apiClient, id));
    }

    public void unlock(GoogleApiClient apiClient, String id) {
        apiClient.execute(new UnlockAchievementCall(this, id, apiClient, id));
    }

    public PendingResult<Achievements.UpdateAchievementResult> unlockImmediate(GoogleApiClient apiClient, String id) {
        return apiClient.execute(new UnlockAchievementImmediateCall(this, id, apiClient, id));
    }

    /**
     * numSteps is passed through without a range check here; increment and setSteps build
     * different call classes from the same arguments.
     */
    public void increment(GoogleApiClient apiClient, String id, int numSteps) {
        apiClient.execute(new IncrementAchievementCall(this, id, apiClient, id, numSteps));
    }

    public PendingResult<Achievements.UpdateAchievementResult> incrementImmediate(GoogleApiClient apiClient, String id, int numSteps) {
        return apiClient.execute(new IncrementAchievementImmediateCall(this, id, apiClient, id, numSteps));
    }

    public void setSteps(GoogleApiClient apiClient, String id, int numSteps) {
        apiClient.execute(new SetAchievementStepsCall(this, id, apiClient, id, numSteps));
    }
}
