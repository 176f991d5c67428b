package com.google.android.gms.games.internal;

import com.google.android.gms.games.quest.Quest;
import com.google.android.gms.games.quest.QuestUpdateListener;

final class do_ implements com.google.android.gms.internal.bk {
    private final Quest a;

    do_(Quest quest) {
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
