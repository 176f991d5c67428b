/*
 * Dispatches the room-connected update: RoomUpdateNotifier builds the Room and reads the holder's
 * status code, and this class hands both to onRoomConnected. RealTimeRoomCallback.zzD creates it
 * for the room-update holder, not the status one.
 */
package com.google.android.gms.games.internal;

import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.games.multiplayer.realtime.Room;
import com.google.android.gms.games.multiplayer.realtime.RoomUpdateListener;

/**
 * The Dispatcher for onRoomConnected.
 */
final class RoomConnectedUpdateNotifier extends RoomUpdateNotifier {
    RoomConnectedUpdateNotifier(DataHolder realHolder) {
        super(realHolder);
    }

    @Override
    public void a(RoomUpdateListener listener, Room room, int statusCode) {
        // RoomUpdateListener takes the status code first, which reverses this method's argument
        // order.
        listener.onRoomConnected(statusCode, room);
    }
}
