/*
 * Claims one milestone of a quest by passing both stored IDs to GamesClientImpl.zzb, with
 * ClaimMilestoneBase supplying the result type.
 */
package com.google.android.gms.games.internal.api;

import android.os.RemoteException;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.internal.GamesClientImpl;

class ClaimMilestoneCall extends ClaimMilestoneBase {
    final String questId;
    final String milestoneId;

    /**
     * Stores the quest and milestone IDs as given, with no null or empty check, so zzb receives
     * them unchanged.
     */
    ClaimMilestoneCall(QuestsImpl questsImpl, GoogleApiClient apiClient, String questId, String milestoneId) {
        super(apiClient);
        this.questId = questId;
        this.milestoneId = milestoneId;
    }

    @Override
    protected void a(GamesClientImpl client) throws RemoteException {
        // Quest ID goes before milestone ID; swapping them still compiles since both are String.
        client.zzb(this, this.questId, this.milestoneId);
    }
}
