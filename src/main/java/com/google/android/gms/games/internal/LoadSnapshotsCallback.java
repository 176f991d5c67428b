/*
 * Delivers snapshot lists: each zzN call wraps its DataHolder in a LoadSnapshotsResultImpl and
 * passes it to setResult on the holder kept from construction.
 */
package com.google.android.gms.games.internal;

import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.common.internal.zzac;
import com.google.android.gms.games.snapshot.Snapshots;
import com.google.android.gms.internal.sq;

/**
 * An AbstractGamesCallbacks that resolves the provided holder with a
 * Snapshots.LoadSnapshotsResult wrapping the received DataHolder.
 */
final class LoadSnapshotsCallback extends AbstractGamesCallbacks {

    /**
     * Final, and set from the value zzac.zzb returns at construction, so every zzN call targets
     * that one holder.
     */
    private final sq<Snapshots.LoadSnapshotsResult> a;

    public LoadSnapshotsCallback(sq<Snapshots.LoadSnapshotsResult> holder) {
        a = zzac.zzb(holder, "Holder must not be null");
    }

    @Override
    public void zzN(DataHolder dataHolder) {
        // Every zzN call gives the holder a new LoadSnapshotsResultImpl built around the received DataHolder.
        a.setResult(new LoadSnapshotsResultImpl(dataHolder));
    }

}
