/*
 * Builds a video list result from one DataHolder. The holder goes to the superclass first, as Java
 * requires super to run before fields are set, and a VideoBuffer over it is then kept.
 */
package com.google.android.gms.games.internal;

import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.games.video.VideoBuffer;
import com.google.android.gms.games.video.Videos.ListVideosResult;

/**
 * Video list result. Its buffer shares the DataHolder passed to the superclass.
 */
final class ListVideosResultImpl extends GamesDataHolderResult implements ListVideosResult {
   private final VideoBuffer a;

   public ListVideosResultImpl(DataHolder dataHolder) {
      super(dataHolder);
      this.a = new VideoBuffer(dataHolder);
   }
}
