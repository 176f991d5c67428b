/*
 * Answers a quest load for a LoadQuestsBase call with a Status and a QuestBuffer made from that
 * status's code.
 */
package com.google.android.gms.games.internal.api;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.games.quest.QuestBuffer;
import com.google.android.gms.games.quest.Quests;

class FailedLoadQuestsResult implements Quests.LoadQuestsResult {
    /**
     * getQuests reads its status code, so a null status makes getQuests throw NullPointerException
     * rather than the constructor.
     */
    final Status a;

    FailedLoadQuestsResult(LoadQuestsBase questsLoadBase, Status status) {
        this.a = status;
    }

    @Override
    public QuestBuffer getQuests() {
        // Unlike FailedLoadPlayersResult and FailedLoadSnapshotsResult, which pass 14, this builds the buffer from the stored status code,
        // making a new one each call.
        int statusCode = this.a.getStatusCode();
        return new QuestBuffer(DataHolder.zzcD(statusCode));
    }

    @Override
    public Status getStatus() {
        return this.a;
    }

    /**
     * Empty, since each QuestBuffer is built on demand and this result does not track it.
     */
    @Override
    public void release() {

    }
}
