/*
 * Dispatches room creation: RoomUpdateNotifier builds the Room and reads the status code from the
 * holder, and this class calls onRoomCreated. RealTimeRoomCallback.zzz creates it for the
 * room-update holder.
 */
package com.google.android.gms.games.internal;

import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.games.multiplayer.realtime.Room;
import com.google.android.gms.games.multiplayer.realtime.RoomUpdateListener;

/**
 * The Dispatcher for onRoomCreated.
 */
final class RoomCreatedNotifier extends RoomUpdateNotifier {
    public RoomCreatedNotifier(DataHolder realHolder) {
        super(realHolder);
    }

    @Override
    public void a(RoomUpdateListener listener, Room room, int statusCode) {
        // The arguments are swapped: the listener expects statusCode before room.
        listener.onRoomCreated(statusCode, room);
    }
}
