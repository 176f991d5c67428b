/*
 * A reveal request for one achievement. The id is kept in field a, and the a method passes it to
 * zza after a null first argument, so this call object itself is not sent. The methodName string
 * goes only to UpdateAchievementBase.
 */
package com.google.android.gms.games.internal.api;

import android.os.RemoteException;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.internal.GamesClientImpl;
import com.google.android.gms.internal.sq;

/**
 * Twin of RevealAchievementImmediateCall except the first argument is null rather than this; the cast picks the sq overload.
 */
class RevealAchievementCall extends UpdateAchievementBase {
    final String a;

    RevealAchievementCall(AchievementsImpl achievementsImpl, String methodName, GoogleApiClient apiClient, String achievementId) {
        super(methodName, apiClient);
        this.a = achievementId;
    }

    @Override
    public void a(GamesClientImpl client) throws RemoteException {
        // No result holder is passed for this call.
        client.zza((sq) null, this.a);
    }
}
