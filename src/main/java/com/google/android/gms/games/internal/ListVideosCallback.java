/*
 * Receives a video list in zzX, wraps the DataHolder in a ListVideosResultImpl without reading or
 * closing it, and gives that to the holder set at construction.
 */
package com.google.android.gms.games.internal;

import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.common.internal.zzac;
import com.google.android.gms.games.video.Videos;
import com.google.android.gms.internal.sq;

/**
 * Wraps each video list DataHolder in ListVideosResultImpl and sets it on the result holder, which must be non-null.
 */
final class ListVideosCallback extends AbstractGamesCallbacks {
   private final sq<Videos.ListVideosResult> a;

   ListVideosCallback(sq<Videos.ListVideosResult> resultHolder) {
      // Stored after zzac.zzb is given it with the message shown; the final field fixes the target
      // of every zzX call.
      this.a = zzac.zzb(resultHolder, "Holder must not be null");
   }

   @Override
   public void zzX(DataHolder holder) {
      this.a.setResult(new ListVideosResultImpl(holder));
   }
}
