/*
 * Wraps one achievement update as a Games API call; when run, it hands GamesClientImpl.zza itself
 * and the stored id, and UpdateAchievementBase builds any failure result.
 */
package com.google.android.gms.games.internal.api;

import android.os.RemoteException;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.internal.GamesClientImpl;

class RevealAchievementImmediateCall extends UpdateAchievementBase {
    final String a;

    /**
     * methodName goes to the base and is what a failed result returns from getAchievementId;
     * achievementId is kept in a and is the value sent.
     */
    RevealAchievementImmediateCall(AchievementsImpl achievementsImpl, String methodName, GoogleApiClient apiClient, String achievementId) {
        super(methodName, apiClient);
        this.a = achievementId;
    }

    @Override
    public void a(GamesClientImpl client) throws RemoteException {
        // Passes itself as the first argument, where RevealAchievementCall passes null; the achievement ID follows.
        client.zza(this, this.a);
    }
}
