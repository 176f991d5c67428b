/*
 * Gives the leave-match call its own result type; the constructor passes the DataHolder unchanged
 * to TurnBasedMatchResult, which does all the handling.
 */
package com.google.android.gms.games.internal;

import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.games.multiplayer.turnbased.TurnBasedMultiplayer.LeaveMatchResult;

/**
 * Leave-match result that adds no fields of its own to TurnBasedMatchResult.
 */
final class LeaveMatchResultImpl extends TurnBasedMatchResult implements LeaveMatchResult {
   LeaveMatchResultImpl(DataHolder dataHolder) {
      super(dataHolder);
   }
}
