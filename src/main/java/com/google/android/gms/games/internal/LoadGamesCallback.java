/*
 * Wraps the DataHolder passed to zzn in a LoadGamesResultImpl and completes the holder with it;
 * the holder is run through zzac.zzb at construction.
 */
package com.google.android.gms.games.internal;

import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.common.internal.zzac;
import com.google.android.gms.games.GamesMetadata.LoadGamesResult;
import com.google.android.gms.internal.sq;

final class LoadGamesCallback extends AbstractGamesCallbacks {
    private final sq<LoadGamesResult> holder;

    LoadGamesCallback(sq<LoadGamesResult> holder) {
        this.holder = zzac.zzb(holder, "Holder must not be null");
    }

    @Override
    public void zzn(DataHolder dataHolder) {
        this.holder.setResult(new LoadGamesResultImpl(dataHolder));
    }
}
