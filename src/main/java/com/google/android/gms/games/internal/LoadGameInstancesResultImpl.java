/*
 * Builds a game instances result from one DataHolder: it passes the holder to the superclass and
 * keeps a GameInstanceBuffer over that same holder in a final field set only here.
 */
package com.google.android.gms.games.internal;

import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.games.GamesMetadata.LoadGameInstancesResult;
import com.google.android.gms.games.internal.game.GameInstanceBuffer;

/**
 * Game instances result that keeps a buffer over the DataHolder passed to the superclass.
 */
final class LoadGameInstancesResultImpl extends GamesDataHolderResult implements LoadGameInstancesResult {
   private final GameInstanceBuffer a;

   LoadGameInstancesResultImpl(DataHolder dataHolder) {
      super(dataHolder);
      this.a = new GameInstanceBuffer(dataHolder);
   }
}
