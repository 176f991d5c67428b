/*
 * Stock profile images result: the DataHolder goes both to GamesDataHolderResult and to a
 * StockProfileImageBuffer built in the constructor.
 */
package com.google.android.gms.games.internal;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.games.Players.LoadStockProfileImagesResult;
import com.google.android.gms.games.internal.player.StockProfileImageBuffer;

/**
 * Stock profile images result. It holds a buffer over the DataHolder and reports the inherited b
 * as its status.
 */
final class LoadStockProfileImagesResultImpl extends GamesDataHolderResult implements LoadStockProfileImagesResult {
   private final StockProfileImageBuffer a;

   LoadStockProfileImagesResultImpl(DataHolder dataHolder) {
      super(dataHolder);
      // Built after super returns, over the same DataHolder reference the superclass received.
      this.a = new StockProfileImageBuffer(dataHolder);
   }

   @Override
   public Status getStatus() {
      return this.b;
   }
}
