package com.google.android.gms.games.internal.api;

import android.os.RemoteException;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.internal.GamesClientImpl;

class c_2 extends l {
    final String a;

    c_2(AchievementsImpl achievementsImpl, String methodName, GoogleApiClient apiClient, String achievementId) {
        super(methodName, apiClient);
        this.a = achievementId;
    }

    @Override
    public void a(GamesClientImpl client) throws RemoteException {
        // Passes itself as the first argument, where b_2 passes null; the achievement ID follows.
        client.zza(this, this.a);
    }
}
