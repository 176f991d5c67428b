/*
 * Peer-invited event for a room: the constructor passes the DataHolder and id array straight to
 * RoomNotifierWithIds, and the override only chooses onPeerInvitedToRoom as the listener method to
 * call.
 */
package com.google.android.gms.games.internal;

import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.games.multiplayer.realtime.Room;
import com.google.android.gms.games.multiplayer.realtime.RoomStatusUpdateListener;

import java.util.ArrayList;

final class PeerInvitedNotifier extends RoomNotifierWithIds {
    PeerInvitedNotifier(DataHolder dataHolder, String[] strings) {
        // No copy or check is made here.
        super(dataHolder, strings);
    }

    /**
     * Passes the room and participant ids supplied by RoomNotifierWithIds to onPeerInvitedToRoom.
     */
    @Override
    protected void a(RoomStatusUpdateListener listener, Room room,
            ArrayList<String> ids) {
        listener.onPeerInvitedToRoom(room, ids);
    }
}
