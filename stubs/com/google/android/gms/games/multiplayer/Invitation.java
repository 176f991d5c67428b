// Stand-in for the Play Games client API type of this name, written from its callers in this project.
package com.google.android.gms.games.multiplayer;

public interface Invitation {
    int INVITATION_TYPE_REAL_TIME = 0;
    int INVITATION_TYPE_TURN_BASED = 1;

    Invitation freeze();

    String getInvitationId();

    int getInvitationType();
}
