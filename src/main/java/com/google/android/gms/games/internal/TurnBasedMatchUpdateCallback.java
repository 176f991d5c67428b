/*
 * Sends turn-based match events to the holder a. onTurnBasedMatchRemoved wraps the String in a
 * MatchRemovedNotifier. zzy reads the DataHolder as a TurnBasedMatchBuffer, freezes the first
 * match, releases the buffer and sends a MatchReceivedNotifier. Every event gets a new notifier.
 */
package com.google.android.gms.games.internal;

import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.games.multiplayer.turnbased.OnTurnBasedMatchUpdateReceivedListener;
import com.google.android.gms.games.multiplayer.turnbased.TurnBasedMatch;
import com.google.android.gms.games.multiplayer.turnbased.TurnBasedMatchBuffer;

/**
 * Turn-based match callbacks, forwarded through field a as MatchRemovedNotifier removal and MatchReceivedNotifier received
 * notifications.
 */
final class TurnBasedMatchUpdateCallback extends AbstractGamesCallbacks {
   /**
    * Stored without a null check, so a null holder throws NullPointerException on the first event
    * that reaches a.a.
    */
   private final com.google.android.gms.internal.bh<OnTurnBasedMatchUpdateReceivedListener> a;

   TurnBasedMatchUpdateCallback(com.google.android.gms.internal.bh<OnTurnBasedMatchUpdateReceivedListener> listener) {
      this.a = listener;
   }

   @Override
   public void onTurnBasedMatchRemoved(String match) {
      this.a.a(new MatchRemovedNotifier(match));
   }

   @Override
   public void zzy(DataHolder match) {
      // Only row zero is used; a holder with two matches reports the first and ignores the second.
      TurnBasedMatchBuffer buffer = new TurnBasedMatchBuffer(match);

      TurnBasedMatch match2 = null;

      try {
         if(buffer.getCount() > 0) {
            // Frozen inside the try, so the match survives the buffer's release.
            match2 = ((TurnBasedMatch) buffer.get(0)).freeze();
         }
      } finally {
         buffer.release();
      }

      // An empty holder sends no notification.
      if(match2 != null) {
         this.a.a(new MatchReceivedNotifier(match2));
      }
   }
}
