/*
 * Turns a quest-completion DataHolder into a listener notification: zzR reads the holder as a
 * QuestBuffer, keeps a frozen copy of the first quest, releases the buffer, and then passes a
 * QuestCompletedNotifier to the holder a. Nothing is sent when the holder has no rows.
 */
package com.google.android.gms.games.internal;

import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.games.quest.Quest;
import com.google.android.gms.games.quest.QuestBuffer;
import com.google.android.gms.games.quest.QuestUpdateListener;

final class QuestUpdateCallback extends AbstractGamesCallbacks {
    /**
     * Stored without a null check, so a null holder fails with NullPointerException only when zzR
     * finds a quest to report.
     */
    private final com.google.android.gms.internal.bh<QuestUpdateListener> a;

    QuestUpdateCallback(com.google.android.gms.internal.bh<QuestUpdateListener> listenerHolder) {
        this.a = listenerHolder;
    }

    // Returns a frozen copy of the first quest in the holder, or null if there is none.
    private Quest a(DataHolder holder) {
        QuestBuffer buffer = new QuestBuffer(holder);

        Quest quest = null;
        try {
            if (buffer.getCount() > 0) {
                // The quest is frozen so it can still be used after the buffer is released below.
                quest = ((Quest) buffer.get(0)).freeze();
            }
        } finally {
            buffer.release();
        }

        return quest;
    }

    @Override
    public void zzR(DataHolder dataHolder) {
        // Only the first quest is reported. An empty holder notifies nobody.
        Quest quest = a(dataHolder);
        if (quest != null) {
            this.a.a(new QuestCompletedNotifier(quest));
        }
    }
}
