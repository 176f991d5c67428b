package com.google.android.gms.games.internal;

import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.games.multiplayer.turnbased.TurnBasedMultiplayer;

/**
 * Result object from a Match update.
 */
final class UpdateMatchResultImpl extends TurnBasedMatchResult
        implements TurnBasedMultiplayer.UpdateMatchResult {

    /**
     * Create the result holding the first match in the data.
     */
    UpdateMatchResultImpl(DataHolder dataHolder) {
        // All match extraction happens in TurnBasedMatchResult; getMatch returns null when the data holds no match.
        super(dataHolder);
    }
  

}
