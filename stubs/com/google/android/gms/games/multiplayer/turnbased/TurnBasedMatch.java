// Stand-in for the Play Games client API type of this name, written from its callers in this project.
package com.google.android.gms.games.multiplayer.turnbased;

public interface TurnBasedMatch {
    int MATCH_STATUS_ACTIVE = 1;
    int MATCH_STATUS_COMPLETE = 2;
    int MATCH_STATUS_CANCELED = 4;

    int MATCH_TURN_STATUS_INVITED = 0;
    int MATCH_TURN_STATUS_MY_TURN = 1;
    int MATCH_TURN_STATUS_THEIR_TURN = 2;
    int MATCH_TURN_STATUS_COMPLETE = 3;

    TurnBasedMatch freeze();

    String getMatchId();

    int getStatus();

    int getTurnStatus();

    byte[] getData();

    String getPendingParticipantId();

    String getRematchId();
}
