/*
 * Wraps one Status as a Quests.AcceptQuestResult for AcceptQuestBase.a.
 */
package com.google.android.gms.games.internal.api;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.quest.Quest;
import com.google.android.gms.games.quest.Quests;

class FailedAcceptQuestResult implements Quests.AcceptQuestResult {
    /**
     * Set once in the constructor and returned as is by getStatus; a null status is not rejected.
     */
    final Status a;

    FailedAcceptQuestResult(AcceptQuestBase questAcceptBase, Status status) {
        this.a = status;
    }

    @Override
    public Quest getQuest() {
        // Returns null whatever the status, so callers cannot rely on a quest object.
        return null;
    }

    @Override
    public Status getStatus() {
        return this.a;
    }
}
