/*
 * Reports a removed match to a listener: a(Object) casts to OnTurnBasedMatchUpdateReceivedListener
 * and calls onTurnBasedMatchRemoved with the stored id, and a() does nothing.
 */
package com.google.android.gms.games.internal;

import com.google.android.gms.games.multiplayer.turnbased.OnTurnBasedMatchUpdateReceivedListener;

/**
 * Queued match-removed notification. The match id is captured now and passed to
 * onTurnBasedMatchRemoved when delivered.
 */
final class MatchRemovedNotifier implements com.google.android.gms.internal.bk {
   /**
    * Stored as given; null is not rejected.
    */
   private final String a;

   MatchRemovedNotifier(String matchId) {
      this.a = matchId;
   }

   @Override
   public void a() {
   }

   public void a(OnTurnBasedMatchUpdateReceivedListener onTurnBasedMatchUpdateReceivedListener) {
      onTurnBasedMatchUpdateReceivedListener.onTurnBasedMatchRemoved(this.a);
   }

   @Override
   public void a(Object listener) {
      // A listener of another type throws ClassCastException here.
      this.a((OnTurnBasedMatchUpdateReceivedListener) listener);
   }
}
