// Stand-in for the Play Games client API type of this name, written from its callers in this project.
package com.google.android.gms.games.quest;

public interface Milestone {
    int STATE_NOT_STARTED = 1;
    int STATE_NOT_COMPLETED = 2;
    int STATE_COMPLETED_NOT_CLAIMED = 3;
    int STATE_CLAIMED = 4;

    String getMilestoneId();

    int getState();
}
