/*
 * Holds one quest and passes it to a listener's onQuestCompleted when dispatched.
 * QuestUpdateCallback creates it with a frozen quest, and the Object overload casts its argument
 * and delegates to the typed method.
 */
package com.google.android.gms.games.internal;

import com.google.android.gms.games.quest.Quest;
import com.google.android.gms.games.quest.QuestUpdateListener;

final class QuestCompletedNotifier implements com.google.android.gms.internal.bk {
    private final Quest a;

    QuestCompletedNotifier(Quest quest) {
        this.a = quest;
    }

    @Override
    public void a() {}

    /**
     * Reports the stored quest to onQuestCompleted.
     */
    public void a(QuestUpdateListener listener) {
        listener.onQuestCompleted(this.a);
    }

    @Override
    public void a(Object listener) {
        // Throws ClassCastException unless given a QuestUpdateListener.
        a((QuestUpdateListener) listener);
    }
}
