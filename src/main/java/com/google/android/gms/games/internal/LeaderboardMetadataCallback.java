/*
 * Receives leaderboard metadata through zzj, wraps the DataHolder unread in a
 * LeaderboardMetadataResultImpl, and delivers that to the holder fixed at construction.
 */
package com.google.android.gms.games.internal;

import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.common.internal.zzac;
import com.google.android.gms.games.leaderboard.Leaderboards;
import com.google.android.gms.internal.sq;

/**
 * Wraps each leaderboard metadata DataHolder in LeaderboardMetadataResultImpl and sets it as the result. The holder must be
 * non-null.
 */
final class LeaderboardMetadataCallback extends AbstractGamesCallbacks {
   private final sq<Leaderboards.LeaderboardMetadataResult> a;

   LeaderboardMetadataCallback(sq<Leaderboards.LeaderboardMetadataResult> resultHolder) {
      // zzac.zzb is given the holder with the message shown, and what it returns becomes the only
      // target of setResult.
      this.a = zzac.zzb(resultHolder, "Holder must not be null");
   }

   @Override
   public void zzj(DataHolder dataHolder) {
      // A fresh result is built on each call, so a second zzj would call setResult again; the
      // DataHolder is not closed here.
      this.a.setResult(new LeaderboardMetadataResultImpl(dataHolder));
   }
}
