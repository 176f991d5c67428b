/*
 * Turns one DataHolder into a search suggestions result. The superclass takes the holder, then a
 * GameSearchSuggestionBuffer is created over it and kept in a, which only the constructor assigns.
 */
package com.google.android.gms.games.internal;

import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.games.GamesMetadata.LoadGameSearchSuggestionsResult;
import com.google.android.gms.games.internal.game.GameSearchSuggestionBuffer;

/**
 * Search suggestions result. Its buffer reads the same DataHolder handed to the superclass.
 */
final class LoadGameSearchSuggestionsResultImpl extends GamesDataHolderResult implements LoadGameSearchSuggestionsResult {
   private final GameSearchSuggestionBuffer a;

   LoadGameSearchSuggestionsResultImpl(DataHolder dataHolder) {
      super(dataHolder);
      this.a = new GameSearchSuggestionBuffer(dataHolder);
   }
}
