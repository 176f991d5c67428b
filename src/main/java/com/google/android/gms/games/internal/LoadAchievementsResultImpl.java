/*
 * Presents an achievements DataHolder as an AchievementBuffer; the constructor gives the holder to
 * the superclass and builds the buffer over it once.
 */
package com.google.android.gms.games.internal;

import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.games.achievement.AchievementBuffer;
import com.google.android.gms.games.achievement.Achievements.LoadAchievementsResult;

/**
 * Achievements result. getAchievements always returns the same buffer, built over the superclass's
 * DataHolder.
 */
final class LoadAchievementsResultImpl extends GamesDataHolderResult implements LoadAchievementsResult {
   private final AchievementBuffer a;

   LoadAchievementsResultImpl(DataHolder dataHolder) {
      super(dataHolder);
      // Created after super(dataHolder) over the same holder, so the superclass and the buffer
      // refer to one set of rows.
      this.a = new AchievementBuffer(dataHolder);
   }

   @Override
   public AchievementBuffer getAchievements() {
      return this.a;
   }
}
