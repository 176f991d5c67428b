/*
 * Built by ClaimMilestoneBase.a to answer a milestone claim with only a Status.
 */
package com.google.android.gms.games.internal.api;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.quest.Milestone;
import com.google.android.gms.games.quest.Quest;
import com.google.android.gms.games.quest.Quests;

/** Failed milestone claim: the status alone, with no milestone or quest. */
class FailedClaimMilestoneResult implements Quests.ClaimMilestoneResult {
    final Status a;

    FailedClaimMilestoneResult(ClaimMilestoneBase claimBase, Status status) {
        this.a = status;
    }

    /**
     * getMilestone and getQuest both return null whatever the status, so a success code does not
     * mean either object is present.
     */
    @Override
    public Milestone getMilestone() {
        return null;
    }

    @Override
    public Quest getQuest() {
        return null;
    }

    @Override
    public Status getStatus() {
        return this.a;
    }
}
