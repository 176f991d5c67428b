/*
 * Gives the load-match call its own result type; the constructor passes the DataHolder unchanged
 * to TurnBasedMatchResult, which does all the work.
 */
package com.google.android.gms.games.internal;

import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.games.multiplayer.turnbased.TurnBasedMultiplayer.LoadMatchResult;

/**
 * Load-match result that adds no fields of its own to TurnBasedMatchResult.
 */
final class LoadMatchResultImpl extends TurnBasedMatchResult implements LoadMatchResult {
   LoadMatchResultImpl(DataHolder dataHolder) {
      super(dataHolder);
   }
}
