/*
 * Dispatches the auto-matching event: RoomStatusNotifier turns the stored DataHolder into a Room,
 * and this class passes that Room to onRoomAutoMatching. RealTimeRoomCallback.zzC creates it for
 * the status holder.
 */
package com.google.android.gms.games.internal;

import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.games.multiplayer.realtime.Room;
import com.google.android.gms.games.multiplayer.realtime.RoomStatusUpdateListener;

/**
 * The Dispatcher for onRoomAutoMatching.
 */
final class RoomAutoMatchingNotifier extends RoomStatusNotifier {
    RoomAutoMatchingNotifier(DataHolder realHolder) {
        super(realHolder);
    }

    @Override
    public void a(RoomStatusUpdateListener listener, Room room) {
        // The status listener gets only the room; this callback has no status code to pass on.
        listener.onRoomAutoMatching(room);
    }
}
