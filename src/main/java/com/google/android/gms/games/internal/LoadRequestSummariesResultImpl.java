/*
 * Request summaries result whose state all lives in GamesDataHolderResult, which receives the
 * DataHolder from the constructor.
 */
package com.google.android.gms.games.internal;

import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.games.request.Requests.LoadRequestSummariesResult;

/**
 * Request summaries result with no fields beyond those of the superclass.
 */
final class LoadRequestSummariesResultImpl extends GamesDataHolderResult implements LoadRequestSummariesResult {
   /**
    * Built by LoadRequestSummariesCallback.zzM with the holder it received.
    */
   LoadRequestSummariesResultImpl(DataHolder dataHolder) {
      super(dataHolder);
   }
}
