// Stand-in for the Play Games client API type of this name, written from its callers in this project.
package com.google.android.gms.games.quest;

import com.google.android.gms.common.api.Releasable;
import com.google.android.gms.common.api.Result;

/**
 * Result types only; in the library Quests is an interface.
 */
public final class Quests {
    public static final int SORT_ORDER_ENDING_SOON_FIRST = 1;

    private Quests() {
    }

    public interface AcceptQuestResult extends Result {
        Quest getQuest();
    }

    public interface ClaimMilestoneResult extends Result {
        Milestone getMilestone();

        Quest getQuest();
    }

    public interface LoadQuestsResult extends Result, Releasable {
        QuestBuffer getQuests();
    }
}
