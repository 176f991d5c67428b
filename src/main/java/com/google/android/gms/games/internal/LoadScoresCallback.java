/*
 * Receives the two DataHolders of a score load through zza and hands the resulting
 * LoadScoresResultImpl to the holder stored at construction.
 */
package com.google.android.gms.games.internal;

import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.common.internal.zzac;
import com.google.android.gms.games.leaderboard.Leaderboards;
import com.google.android.gms.internal.sq;

/**
 * Delivers loaded scores. The first DataHolder becomes LoadScoresResultImpl's leaderboard argument and the second
 * its scores argument.
 */
final class LoadScoresCallback extends AbstractGamesCallbacks {
   private final sq<Leaderboards.LoadScoresResult> a;

   LoadScoresCallback(sq<Leaderboards.LoadScoresResult> resultHolder) {
      // zzac.zzb gets the holder with a not-null message; the returned value is kept for every
      // later zza call.
      this.a = zzac.zzb(resultHolder, "Holder must not be null");
   }

   @Override
   public void zza(DataHolder dataHolder, DataHolder dataHolder1) {
      this.a.setResult(new LoadScoresResultImpl(dataHolder, dataHolder1));
   }
}
