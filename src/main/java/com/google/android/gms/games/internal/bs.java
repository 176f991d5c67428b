package com.google.android.gms.games.internal;

import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.games.multiplayer.turnbased.TurnBasedMultiplayer.LeaveMatchResult;

/**
 * Leave-match result that adds no fields of its own to ev.
 */
final class bs extends ev implements LeaveMatchResult {
   bs(DataHolder dataHolder) {
      super(dataHolder);
   }
}
