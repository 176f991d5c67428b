/*
 * Carries one TurnBasedMatch to a listener: a(Object) casts the listener and calls
 * onTurnBasedMatchReceived with the stored match, while the no-argument a() does nothing.
 */
package com.google.android.gms.games.internal;

import com.google.android.gms.games.multiplayer.turnbased.OnTurnBasedMatchUpdateReceivedListener;
import com.google.android.gms.games.multiplayer.turnbased.TurnBasedMatch;

/**
 * Queued match-received notification. It holds the match and hands it to onTurnBasedMatchReceived
 * when delivered.
 */
final class MatchReceivedNotifier implements com.google.android.gms.internal.bk {
   /**
    * Held as given and passed unchanged on each delivery, so repeated calls report the same
    * object.
    */
   private final TurnBasedMatch a;

   MatchReceivedNotifier(TurnBasedMatch match) {
      this.a = match;
   }

   @Override
   public void a() {
   }

   /**
    * The listener must be non-null; unlike MessageSentNotifier, no null check is made.
    */
   public void a(OnTurnBasedMatchUpdateReceivedListener onTurnBasedMatchUpdateReceivedListener) {
      onTurnBasedMatchUpdateReceivedListener.onTurnBasedMatchReceived(this.a);
   }

   @Override
   public void a(Object listener) {
      // Any listener other than OnTurnBasedMatchUpdateReceivedListener fails this cast.
      this.a((OnTurnBasedMatchUpdateReceivedListener) listener);
   }
}
