/*
 * Base for the room-update notifiers RoomCreatedNotifier and RoomConnectedUpdateNotifier, which
 * RealTimeRoomCallback sends to its room-update holder. The override turns one DataHolder into a
 * Room and a status code. Each subclass only picks the listener method and puts the code first.
 */
package com.google.android.gms.games.internal;

import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.games.multiplayer.realtime.Room;
import com.google.android.gms.games.multiplayer.realtime.RoomUpdateListener;

/**
 * Room notification base. It builds the room from the DataHolder, reads the status from the same
 * holder, then hands both to the subclass.
 */
abstract class RoomUpdateNotifier extends com.google.android.gms.internal.m<RoomUpdateListener> {
   RoomUpdateNotifier(DataHolder dataHolder) {
      super(dataHolder);
   }

   @Override
   protected void a(RoomUpdateListener roomUpdateListener, DataHolder dataHolder) {
      this.a(roomUpdateListener, GamesClientImpl.access$5500(dataHolder), dataHolder.getStatusCode());
   }

   protected abstract void a(RoomUpdateListener roomUpdateListener, Room room, int statusCode);
}
