/*
 * Builds a ClaimMilestoneResult from a DataHolder by wrapping the first quest row in a QuestEntity
 * and picking the milestone whose id matches the one asked for.
 */
package com.google.android.gms.games.internal;

import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.games.quest.Milestone;
import com.google.android.gms.games.quest.Quest;
import com.google.android.gms.games.quest.QuestBuffer;
import com.google.android.gms.games.quest.QuestEntity;
import com.google.android.gms.games.quest.Quests.ClaimMilestoneResult;

import java.util.List;

final class ClaimMilestoneResultImpl extends GamesDataHolderResult implements ClaimMilestoneResult {
    private final Milestone milestone;
    private final Quest quest;

    ClaimMilestoneResultImpl(DataHolder dataHolder, String milestoneId) {
        super(dataHolder);
        QuestBuffer questBuffer = new QuestBuffer(dataHolder);
        try {
            // With no rows, both quest and milestone stay null; with several rows, only the first
            // quest is read.
            if (questBuffer.getCount() > 0) {
                // Wrapped in a new QuestEntity before the buffer is released in finally, and the
                // milestones below are read from that entity.
                this.quest = new QuestEntity((Quest) questBuffer.get(0));
                List<Milestone> milestones = this.quest.zzFI();
                int size = milestones.size();
                for (int i = 0; i < size; i++) {
                    // First match wins; with no match the quest is kept and the milestone is null.
                    if (milestones.get(i).getMilestoneId().equals(milestoneId)) {
                        this.milestone = milestones.get(i);
                        return;
                    }
                }
                this.milestone = null;
                return;
            }
            this.milestone = null;
            this.quest = null;
        } finally {
            questBuffer.release();
        }
    }

    @Override
    public Milestone getMilestone() {
        return this.milestone;
    }

    @Override
    public Quest getQuest() {
        return this.quest;
    }
}
