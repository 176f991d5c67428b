/*
 * Presents a players DataHolder as a PlayerBuffer; the constructor gives the holder to the
 * superclass, then builds one buffer over it.
 */
package com.google.android.gms.games.internal;

import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.games.PlayerBuffer;
import com.google.android.gms.games.Players.LoadPlayersResult;

/**
 * Players result. getPlayers returns one buffer over the DataHolder given to the superclass.
 */
final class LoadPlayersResultImpl extends GamesDataHolderResult implements LoadPlayersResult {
   private final PlayerBuffer a;

   LoadPlayersResultImpl(DataHolder dataHolder) {
      super(dataHolder);
      this.a = new PlayerBuffer(dataHolder);
   }

   @Override
   public PlayerBuffer getPlayers() {
      // Every call returns that same buffer, not a new view.
      return this.a;
   }
}
