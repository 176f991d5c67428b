/*
 * Reduces a score DataHolder to one LeaderboardScoreEntity. The superclass keeps the holder, a
 * short-lived LeaderboardScoreBuffer reads row 0, and freeze produces an object that is kept after
 * the buffer is released in finally. getScore returns that object, so callers see the first row
 * only.
 */
package com.google.android.gms.games.internal;

import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.games.leaderboard.LeaderboardScore;
import com.google.android.gms.games.leaderboard.LeaderboardScoreBuffer;
import com.google.android.gms.games.leaderboard.LeaderboardScoreEntity;
import com.google.android.gms.games.leaderboard.Leaderboards;

/**
 * Player score result. It holds a frozen copy of the first score row, or null when the holder has
 * no rows.
 */
final class LoadPlayerScoreResultImpl extends GamesDataHolderResult implements Leaderboards.LoadPlayerScoreResult {
   private final LeaderboardScoreEntity a;

   LoadPlayerScoreResultImpl(DataHolder dataHolder) {
      super(dataHolder);
      LeaderboardScoreBuffer buffer = new LeaderboardScoreBuffer(dataHolder);

      try {
         LeaderboardScoreEntity en = null;
         // With zero rows en stays null and getScore returns null; with, say, three rows only row
         // 0 is frozen.
         if(buffer.getCount() > 0) {
            // Frozen before the finally block releases the buffer.
            en = (LeaderboardScoreEntity) ((LeaderboardScore) buffer.get(0)).freeze();
         }

         this.a = en;
      } finally {
         // Runs even if get or freeze throws, so the buffer is released before the constructor
         // exits either way.
         buffer.release();
      }
   }

   @Override
   public LeaderboardScore getScore() {
      return this.a;
   }
}
