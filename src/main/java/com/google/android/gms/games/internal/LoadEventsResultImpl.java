/*
 * Presents an events DataHolder as an EventBuffer that is created once in the constructor, after
 * the superclass has taken the holder.
 */
package com.google.android.gms.games.internal;

import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.games.event.EventBuffer;
import com.google.android.gms.games.event.Events;

/**
 * Events result. getEvents always returns one buffer over the DataHolder also given to the
 * superclass.
 */
final class LoadEventsResultImpl extends GamesDataHolderResult implements Events.LoadEventsResult {
   private final EventBuffer a;

   LoadEventsResultImpl(DataHolder dataHolder) {
      super(dataHolder);
      // The superclass and this buffer point at one holder, so no rows are copied here.
      this.a = new EventBuffer(dataHolder);
   }

   @Override
   public EventBuffer getEvents() {
      return this.a;
   }
}
