/*
 * Shared base for turn-based results: the DataHolder goes to GamesDataHolderResult and is read
 * once as a TurnBasedMatchBuffer to keep a frozen first match. The buffer is released before the
 * constructor ends. UpdateMatchResultImpl adds nothing on top of it.
 */
package com.google.android.gms.games.internal;

import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.games.multiplayer.turnbased.TurnBasedMatch;
import com.google.android.gms.games.multiplayer.turnbased.TurnBasedMatchBuffer;

/**
 * Base result object for turn-based results whose DataHolder holds a buffer of
 * TurnBasedMatch objects. Keeps a frozen copy of the first TurnBasedMatch.
 */
abstract class TurnBasedMatchResult extends GamesDataHolderResult {

    /**
     * Package-visible and final, assigned once in the constructor; if the holder has three
     * matches, only the first is kept.
     */
    final TurnBasedMatch a;

    TurnBasedMatchResult(DataHolder dataHolder) {
        super(dataHolder);

        TurnBasedMatchBuffer buf = new TurnBasedMatchBuffer(dataHolder);
        try {
            // An empty buffer yields a null match, so getMatch can return null.
            if (buf.getCount() > 0) {
                // freeze() copies the match so it stays valid after the buffer is released.
                a = buf.get(0).freeze();
            } else {
                a = null;
            }
        } finally {
            // This runs in finally, so the buffer is freed even when get or freeze throws.
            buf.release();
        }
    }

    public TurnBasedMatch getMatch() {
        return a;
    }
}
