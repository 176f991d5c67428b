/*
 * Base for DataHolder-backed results: passes the holder, plus a Status made from its status code
 * by GamesStatusCodes.zzib, to the superclass n.
 */
package com.google.android.gms.games.internal;

import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.games.GamesStatusCodes;

abstract class GamesDataHolderResult extends com.google.android.gms.internal.n {
    protected GamesDataHolderResult(DataHolder dataHolder) {
        super(dataHolder, GamesStatusCodes.zzib(dataHolder.getStatusCode()));
    }
}
