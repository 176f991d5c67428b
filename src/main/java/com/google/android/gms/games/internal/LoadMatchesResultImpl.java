/*
 * Pairs a Status with a LoadMatchesResponse built from a Bundle. Both are fixed at construction,
 * and the getters return them exactly as stored.
 */
package com.google.android.gms.games.internal;

import android.os.Bundle;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.multiplayer.turnbased.LoadMatchesResponse;
import com.google.android.gms.games.multiplayer.turnbased.TurnBasedMultiplayer.LoadMatchesResult;

/**
 * Matches result built from a Bundle rather than a DataHolder. release is passed on to the
 * LoadMatchesResponse.
 */
final class LoadMatchesResultImpl implements LoadMatchesResult {
   private final Status a;
   private final LoadMatchesResponse b;

   LoadMatchesResultImpl(Status status, Bundle bundle) {
      this.a = status;
      // Created in the constructor, so each result has its own LoadMatchesResponse for release to
      // act on.
      this.b = new LoadMatchesResponse(bundle);
   }

   @Override
   public LoadMatchesResponse getMatches() {
      return this.b;
   }

   @Override
   public Status getStatus() {
      return this.a;
   }

   @Override
   public void release() {
      // Only the response is released; the Status is left as is.
      this.b.release();
   }
}
