/*
 * Wraps the DataHolder passed to zzi in a LoadEventsResultImpl and sets it as the holder's result;
 * the holder passes through zzac.zzb when constructed.
 */
package com.google.android.gms.games.internal;

import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.common.internal.zzac;
import com.google.android.gms.games.event.Events.LoadEventsResult;
import com.google.android.gms.internal.sq;

final class LoadEventsCallback extends AbstractGamesCallbacks {
    private final sq<LoadEventsResult> holder;

    LoadEventsCallback(sq<LoadEventsResult> holder) {
        this.holder = zzac.zzb(holder, "Holder must not be null");
    }

    @Override
    public void zzi(DataHolder dataHolder) {
        this.holder.setResult(new LoadEventsResultImpl(dataHolder));
    }
}
