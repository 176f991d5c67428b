/*
 * Completes a claim-milestone request. The id fixed at construction is paired with the DataHolder
 * from zzP in a new ClaimMilestoneResultImpl, which goes to the holder. The id is not read from
 * the service's answer, so the result always names the milestone the request was made for.
 */
package com.google.android.gms.games.internal;

import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.common.internal.zzac;
import com.google.android.gms.games.quest.Quests;
import com.google.android.gms.internal.sq;

final class ClaimMilestoneCallback extends AbstractGamesCallbacks {
    private final String b;
    private final sq<Quests.ClaimMilestoneResult> a;

    /**
     * Callback for a claim-milestone request.
     *
     * @param listener    Holder to pass the result to.
     * @param milestoneId Milestone ID to use.
     */
    public ClaimMilestoneCallback(sq<Quests.ClaimMilestoneResult> listener, String milestoneId) {
        this.a = zzac.zzb(listener, "Holder must not be null");
        // Both arguments are required. The milestone id is passed along with the holder into af.
        this.b = zzac.zzb(milestoneId, "MilestoneId must not be null");
    }

    @Override
    public void zzP(DataHolder dataHolder) {
        a.setResult(new ClaimMilestoneResultImpl(dataHolder, b));
    }
}
