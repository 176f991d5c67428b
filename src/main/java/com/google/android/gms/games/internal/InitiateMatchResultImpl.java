/*
 * An InitiateMatchResult that takes all its behaviour from TurnBasedMatchResult, built from the
 * DataHolder given to the constructor.
 */
package com.google.android.gms.games.internal;

import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.games.multiplayer.turnbased.TurnBasedMultiplayer.InitiateMatchResult;

final class InitiateMatchResultImpl extends TurnBasedMatchResult implements InitiateMatchResult {
    InitiateMatchResultImpl(DataHolder dataHolder) {
        super(dataHolder);
    }
}
