// Stand-in for the Play Games client API type of this name, written from its callers in this project.
package com.google.android.gms.games.quest;

import java.util.List;

public interface Quest {
    int STATE_OPEN = 2;
    int STATE_ACCEPTED = 3;
    int STATE_COMPLETED = 4;

    Quest freeze();

    /** The quest's milestones. */
    List<Milestone> zzFI();

    String getQuestId();

    int getState();
}
