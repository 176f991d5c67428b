package com.google.android.gms.games.internal;

import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.games.multiplayer.turnbased.TurnBasedMultiplayer.LoadMatchResult;

/**
 * Load-match result that adds no fields of its own to ev.
 */
final class ce extends ev implements LoadMatchResult {
   ce(DataHolder dataHolder) {
      super(dataHolder);
   }
}
