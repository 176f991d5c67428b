/*
 * Base for status-event notifiers. Its a(listener, holder) override converts the holder into a
 * Room with GamesClientImpl.access$5500 and calls the subclass's a(listener, room). Unlike
 * RoomUpdateNotifier, it reads no status code from the holder, so subclasses receive only the
 * room.
 */
package com.google.android.gms.games.internal;

import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.games.multiplayer.realtime.Room;
import com.google.android.gms.games.multiplayer.realtime.RoomStatusUpdateListener;

abstract class RoomStatusNotifier
        extends com.google.android.gms.internal.m<RoomStatusUpdateListener> {
    RoomStatusNotifier(DataHolder holder) {
        super(holder);
    }

    /**
     * Subclasses get a Room instead of the raw holder.
     */
    protected abstract void a(RoomStatusUpdateListener listener, Room room);

    @Override
    protected void a(RoomStatusUpdateListener listener, DataHolder holder) {
        // The Room is built from the holder by GamesClientImpl before it is dispatched.
        a(listener, GamesClientImpl.access$5500(holder));
    }
}
