/*
 * Presents a games DataHolder as a GameBuffer that is built once in the constructor, after super
 * has taken the same holder.
 */
package com.google.android.gms.games.internal;

import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.games.GameBuffer;
import com.google.android.gms.games.GamesMetadata.LoadGamesResult;

/**
 * Games result. getGames returns one shared buffer over the superclass's DataHolder.
 */
final class LoadGamesResultImpl extends GamesDataHolderResult implements LoadGamesResult {
   private final GameBuffer a;

   LoadGamesResultImpl(DataHolder dataHolder) {
      super(dataHolder);
      this.a = new GameBuffer(dataHolder);
   }

   @Override
   public GameBuffer getGames() {
      // Returns the stored field as is, with no copy.
      return this.a;
   }
}
