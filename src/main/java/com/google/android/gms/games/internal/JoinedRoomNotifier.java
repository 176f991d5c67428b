/*
 * Supplies the joined-room step for RoomUpdateNotifier: it hands its DataHolder to the superclass,
 * and in a it forwards the given room and status code to the listener's onJoinedRoom.
 */
package com.google.android.gms.games.internal;

import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.games.multiplayer.realtime.Room;
import com.google.android.gms.games.multiplayer.realtime.RoomUpdateListener;

final class JoinedRoomNotifier extends RoomUpdateNotifier {
   public JoinedRoomNotifier(DataHolder dataHolder) {
      super(dataHolder);
   }

   @Override
   public void a(RoomUpdateListener roomUpdateListener, Room room, int statusCode) {
      // onJoinedRoom takes the status code before the room, the reverse of this method's order.
      roomUpdateListener.onJoinedRoom(statusCode, room);
   }
}
