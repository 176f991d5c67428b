/*
 * Turns a DataHolder of quests into an AcceptQuestResult. GamesDataHolderResult supplies the
 * status handling, while the constructor reads the first row through a short-lived QuestBuffer and
 * keeps a copy of it. getQuest then returns that copy, or null, without touching the DataHolder
 * again.
 */
package com.google.android.gms.games.internal;

import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.games.quest.Quest;
import com.google.android.gms.games.quest.QuestBuffer;
import com.google.android.gms.games.quest.QuestEntity;
import com.google.android.gms.games.quest.Quests;

/**
 * Result object from a Quest acceptance. Keeps a QuestEntity copy of the first quest
 * in the received DataHolder.
 */
final class AcceptQuestResultImpl extends GamesDataHolderResult
        implements Quests.AcceptQuestResult {
    /**
     * Set once in the constructor; null when the holder had no rows. Rows after the first are
     * ignored.
     */
    private final Quest a;

    /**
     * Create the result from the first quest contained in the data.
     */
    AcceptQuestResultImpl(DataHolder dataHolder) {
        super(dataHolder);
        QuestBuffer buf = new QuestBuffer(dataHolder);
        try {
            // An empty buffer gives a null quest, so getQuest can return null.
            if (buf.getCount() > 0) {
                // QuestEntity makes a copy that stays usable after the buffer is released in
                // finally.
                this.a = new QuestEntity(buf.get(0));
            } else {
                this.a = null;
            }
        } finally {
            // The buffer is released even if reading or copying the quest throws.
            buf.release();
        }
    }
  

    @Override
    public Quest getQuest() {
        return a;
    }

}
