/*
 * Result of a score submission: the constructor hands the DataHolder to GamesDataHolderResult,
 * builds ScoreSubmissionData from it and closes it. Once construction ends, only the built object
 * remains readable.
 */
package com.google.android.gms.games.internal;

import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.games.leaderboard.Leaderboards;
import com.google.android.gms.games.leaderboard.ScoreSubmissionData;

/**
 * Concrete object wrapping a Data Holder result and exposing a ScoreSubmissionData object.
 */
final class SubmitScoreResultImpl extends GamesDataHolderResult
        implements Leaderboards.SubmitScoreResult {

    private final ScoreSubmissionData a;

    public SubmitScoreResultImpl(DataHolder dataHolder) {
        super(dataHolder);

        // ScoreSubmissionData is built before the close, and the finally block closes the holder
        // even when building throws.
        try {
            a = new ScoreSubmissionData(dataHolder);
        } finally {
            dataHolder.close();
        }
    }

    @Override
    public ScoreSubmissionData getScoreData() {
        // Returns the same instance on every call.
        return a;
    }

}
