/*
 * A RoomStatusNotifier built from a DataHolder whose a(listener, room) hook reports the room to
 * the listener through onDisconnectedFromRoom and does nothing else.
 */
package com.google.android.gms.games.internal;

import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.games.multiplayer.realtime.Room;
import com.google.android.gms.games.multiplayer.realtime.RoomStatusUpdateListener;

final class RoomDisconnectedNotifier extends RoomStatusNotifier {
    RoomDisconnectedNotifier(DataHolder dataHolder) {
        super(dataHolder);
    }

    @Override
    public void a(RoomStatusUpdateListener roomStatusUpdateListener, Room room) {
        roomStatusUpdateListener.onDisconnectedFromRoom(room);
    }
}
