/*
 * Receives a player's leaderboard score in zzJ and delivers it as a LoadPlayerScoreResultImpl to
 * the holder kept at construction. That result reads at most the first row of the DataHolder, so
 * the holder gets one score, or null, through getScore.
 */
package com.google.android.gms.games.internal;

import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.common.internal.zzac;
import com.google.android.gms.games.leaderboard.Leaderboards;
import com.google.android.gms.internal.sq;

/**
 * Callback that converts a DataHolder into a player score result and hands it to the holder.
 */
final class LoadPlayerScoreCallback extends AbstractGamesCallbacks {
    /**
     * Holds the result which is set once loading is done.
     */
    private final sq<Leaderboards.LoadPlayerScoreResult> a;

    /**
     * Constructs a new result callback, which will pass the loaded result to the given holder.
     *
     * @param listener holder that receives the loaded result; must not be null.
     */
    LoadPlayerScoreCallback(sq<Leaderboards.LoadPlayerScoreResult> listener) {
        // A null holder fails here at construction, not later when the result arrives.
        this.a = zzac.zzb(listener, "Holder must not be null");
    }

    /**
     * Each zzJ call builds a fresh result and calls setResult again on the same holder.
     */
    @Override
    public void zzJ(DataHolder dataHolder) {
        // The DataHolder is handed to LoadPlayerScoreResultImpl and is not closed in this method.
        a.setResult(new LoadPlayerScoreResultImpl(dataHolder));
    }
}
