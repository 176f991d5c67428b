/*
 * Completes a score submission: the result holder passes through zzac.zzb at construction, and zzk
 * passes the DataHolder to SubmitScoreResultImpl. That class builds ScoreSubmissionData and closes
 * the holder before setResult receives the result.
 */
package com.google.android.gms.games.internal;

import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.common.internal.zzac;
import com.google.android.gms.games.leaderboard.Leaderboards;
import com.google.android.gms.internal.sq;

/**
 * An AbstractGamesCallbacks that resolves the provided holder with a
 * Leaderboards.SubmitScoreResult wrapping the received DataHolder.
 */
final class SubmitScoreCallback extends AbstractGamesCallbacks {

    /**
     * Final and set once, so every zzk call reports to this holder.
     */
    private final sq<Leaderboards.SubmitScoreResult> a;

    public SubmitScoreCallback(sq<Leaderboards.SubmitScoreResult> holder) {
        a = zzac.zzb(holder, "Holder must not be null");
    }

    @Override
    public void zzk(DataHolder dataHolder) {
        // SubmitScoreResultImpl closes the DataHolder after reading the score data, so nothing should read it after
        // this call.
        a.setResult(new SubmitScoreResultImpl(dataHolder));
    }

}
