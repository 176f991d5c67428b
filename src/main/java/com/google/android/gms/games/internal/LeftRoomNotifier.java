/*
 * Carries a status code and room id to a RoomUpdateListener. Both are fixed at construction, and
 * the typed a passes them, in that order, to onLeftRoom.
 */
package com.google.android.gms.games.internal;

import com.google.android.gms.games.multiplayer.realtime.RoomUpdateListener;

/**
 * Queued room-left notification. The status code and room id are captured at construction and
 * passed to onLeftRoom.
 */
final class LeftRoomNotifier implements com.google.android.gms.internal.bk {
   private final int a;
   private final String b;

   LeftRoomNotifier(int statusCode, String roomId) {
      this.a = statusCode;
      this.b = roomId;
   }

   @Override
   public void a() {
   }

   public void a(RoomUpdateListener roomUpdateListener) {
      roomUpdateListener.onLeftRoom(this.a, this.b);
   }

   @Override
   public void a(Object listener) {
      // The untyped a casts its argument, so anything other than a RoomUpdateListener throws
      // ClassCastException.
      this.a((RoomUpdateListener) listener);
   }

}
