// Stand-in for the Play Games client API type of this name, written from its callers in this project.
package com.google.android.gms.games.multiplayer.realtime;

public interface Room {
    int ROOM_STATUS_INVITING = 0;
    int ROOM_STATUS_AUTO_MATCHING = 1;
    int ROOM_STATUS_CONNECTING = 2;
    int ROOM_STATUS_ACTIVE = 3;

    String getRoomId();

    int getStatus();
}
