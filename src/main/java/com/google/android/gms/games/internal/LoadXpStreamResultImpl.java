/*
 * XP stream result: the constructor hands the DataHolder to GamesDataHolderResult and then builds
 * an ExperienceEventBuffer over the same holder.
 */
package com.google.android.gms.games.internal;

import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.games.Players.LoadXpStreamResult;
import com.google.android.gms.games.internal.experience.ExperienceEventBuffer;

/**
 * XP stream result that keeps a buffer over the DataHolder also given to the superclass.
 */
final class LoadXpStreamResultImpl extends GamesDataHolderResult implements LoadXpStreamResult {
   private final ExperienceEventBuffer a;

   LoadXpStreamResultImpl(DataHolder dataHolder) {
      super(dataHolder);
      // Built after super returns, so both refer to the one DataHolder.
      this.a = new ExperienceEventBuffer(dataHolder);
   }
}
