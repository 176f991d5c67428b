/*
 * Delivers one RealTimeMessage: a(Object) casts the listener to RealTimeMessageReceivedListener
 * and calls onRealTimeMessageReceived with the held message, and a() does nothing.
 */
package com.google.android.gms.games.internal;

import com.google.android.gms.games.multiplayer.realtime.RealTimeMessage;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMessageReceivedListener;

/**
 * Queued real-time message notification. The message is held and passed to
 * onRealTimeMessageReceived.
 */
final class MessageReceivedNotifier implements com.google.android.gms.internal.bk {
   /**
    * The same message object is handed over on every delivery.
    */
   private final RealTimeMessage a;

   MessageReceivedNotifier(RealTimeMessage realTimeMessage) {
      this.a = realTimeMessage;
   }

   @Override
   public void a() {
   }

   /**
    * The listener must be non-null; no null check is made here.
    */
   public void a(RealTimeMessageReceivedListener realTimeMessageReceivedListener) {
      realTimeMessageReceivedListener.onRealTimeMessageReceived(this.a);
   }

   @Override
   public void a(Object listener) {
      // Any other listener type fails this cast.
      this.a((RealTimeMessageReceivedListener) listener);
   }

}
