/*
 * A RoomStatusNotifier that also carries a list of ids copied from the constructor's array and
 * passes that list to a three-argument hook left to subclasses.
 */
package com.google.android.gms.games.internal;

import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.games.multiplayer.realtime.Room;
import com.google.android.gms.games.multiplayer.realtime.RoomStatusUpdateListener;

import java.util.ArrayList;

abstract class RoomNotifierWithIds extends RoomStatusNotifier {
    private final ArrayList<String> ids = new ArrayList<>();

    RoomNotifierWithIds(DataHolder dataHolder, String[] idArray) {
        super(dataHolder);
        // The array must not be null; an empty array gives an empty list, and duplicates and order
        // are kept.
        for (String id : idArray) {
            this.ids.add(id);
        }
    }

    @Override
    protected void a(RoomStatusUpdateListener roomStatusUpdateListener, Room room) {
        a(roomStatusUpdateListener, room, this.ids);
    }

    protected abstract void a(RoomStatusUpdateListener roomStatusUpdateListener, Room room, ArrayList<String> ids);
}
