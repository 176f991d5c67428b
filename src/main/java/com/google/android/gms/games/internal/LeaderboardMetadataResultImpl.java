/*
 * Exposes a leaderboard metadata DataHolder as a LeaderboardBuffer: the superclass receives the
 * holder, and the buffer is a second view over the same data, created in the constructor.
 */
package com.google.android.gms.games.internal;

import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.games.leaderboard.LeaderboardBuffer;
import com.google.android.gms.games.leaderboard.Leaderboards.LeaderboardMetadataResult;

/**
 * Leaderboard metadata result. The returned buffer is built once over the DataHolder also given to
 * the superclass.
 */
final class LeaderboardMetadataResultImpl extends GamesDataHolderResult implements LeaderboardMetadataResult {
   private final LeaderboardBuffer a;

   LeaderboardMetadataResultImpl(DataHolder dataHolder) {
      super(dataHolder);
      this.a = new LeaderboardBuffer(dataHolder);
   }

   @Override
   public LeaderboardBuffer getLeaderboards() {
      // Each call returns the same instance, so all callers share one buffer rather than getting a
      // new view.
      return this.a;
   }
}
