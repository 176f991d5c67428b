/*
 * Reduces a player stats DataHolder to one PlayerStatsEntity. The superclass keeps the holder, a
 * short-lived PlayerStatsBuffer reads row 0, and the copy is what getPlayerStats returns after the
 * buffer is released.
 */
package com.google.android.gms.games.internal;

import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.games.stats.PlayerStats;
import com.google.android.gms.games.stats.PlayerStatsBuffer;
import com.google.android.gms.games.stats.PlayerStatsEntity;
import com.google.android.gms.games.stats.Stats;

/**
 * Player stats result. It holds a PlayerStatsEntity copy of the first row, or null when there are
 * no rows.
 */
final class LoadPlayerStatsResultImpl extends GamesDataHolderResult implements Stats.LoadPlayerStatsResult {
   private final PlayerStats a;

   LoadPlayerStatsResultImpl(DataHolder dataHolder) {
      super(dataHolder);
      PlayerStatsBuffer buffer = new PlayerStatsBuffer(dataHolder);

      try {
         PlayerStatsEntity sta = null;
         // For zero rows sta stays null, so getPlayerStats returns null; when there is more than
         // one row, the rows after index 0 are ignored.
         if(buffer.getCount() > 0) {
            // Copied before the finally block releases the buffer.
            sta = new PlayerStatsEntity((PlayerStats) buffer.get(0));
         }

         this.a = sta;
      } finally {
         // Runs even if get or the copy throws, so the buffer never outlives the constructor.
         buffer.release();
      }
   }

   @Override
   public PlayerStats getPlayerStats() {
      return this.a;
   }
}
