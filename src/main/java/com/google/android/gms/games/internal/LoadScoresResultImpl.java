/*
 * Builds a scores result from two DataHolders. The leaderboard holder is read once, its first row
 * is frozen and the temporary buffer is released, while the scores holder stays live behind
 * GamesDataHolderResult and a LeaderboardScoreBuffer.
 */
package com.google.android.gms.games.internal;

import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.games.leaderboard.Leaderboard;
import com.google.android.gms.games.leaderboard.LeaderboardBuffer;
import com.google.android.gms.games.leaderboard.LeaderboardEntity;
import com.google.android.gms.games.leaderboard.LeaderboardScoreBuffer;
import com.google.android.gms.games.leaderboard.Leaderboards;

/**
 * Scores result. It holds a frozen copy of the first leaderboard row, or null if there is none,
 * plus a buffer over the scores.
 */
final class LoadScoresResultImpl extends GamesDataHolderResult implements Leaderboards.LoadScoresResult {
   private final LeaderboardEntity a;
   private final LeaderboardScoreBuffer d;

   LoadScoresResultImpl(DataHolder leaderboardHolder, DataHolder scoresHolder) {
      // The scores holder, not the leaderboard holder, goes to the superclass.
      super(scoresHolder);
      LeaderboardBuffer buffer = new LeaderboardBuffer(leaderboardHolder);

      try {
         LeaderboardEntity en = null;
         // With zero rows, a stays null and getLeaderboard returns null; with three rows, only row
         // 0 is kept.
         if(buffer.getCount() > 0) {
            en = (LeaderboardEntity) ((Leaderboard) buffer.get(0)).freeze();
         }

         this.a = en;
      } finally {
         // Release comes after freeze, so the copy is taken before the buffer is let go; an
         // exception from get or freeze still reaches this release.
         buffer.release();
      }

      this.d = new LeaderboardScoreBuffer(scoresHolder);
   }

   @Override
   public Leaderboard getLeaderboard() {
      return this.a;
   }

   @Override
   public LeaderboardScoreBuffer getScores() {
      return this.d;
   }
}
