/*
 * Wraps the DataHolder passed to zzp in a LoadGameInstancesResultImpl and sets it as the result of
 * the holder, which passed through zzac.zzb when the callback was built.
 */
package com.google.android.gms.games.internal;

import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.common.internal.zzac;
import com.google.android.gms.games.GamesMetadata.LoadGameInstancesResult;
import com.google.android.gms.internal.sq;

final class LoadGameInstancesCallback extends AbstractGamesCallbacks {
    private final sq<LoadGameInstancesResult> holder;

    LoadGameInstancesCallback(sq<LoadGameInstancesResult> holder) {
        this.holder = zzac.zzb(holder, "Holder must not be null");
    }

    @Override
    public void zzp(DataHolder dataHolder) {
        this.holder.setResult(new LoadGameInstancesResultImpl(dataHolder));
    }
}
