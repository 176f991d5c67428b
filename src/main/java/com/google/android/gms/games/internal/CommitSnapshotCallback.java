/*
 * Completes a commit-snapshot request. On zzO, the DataHolder is wrapped in
 * CommitSnapshotResultImpl and set on the holder passed to the constructor. The data is not read
 * here at all.
 */
package com.google.android.gms.games.internal;

import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.common.internal.zzac;
import com.google.android.gms.games.snapshot.Snapshots;
import com.google.android.gms.internal.sq;

/**
 * An AbstractGamesCallbacks that resolves the provided holder with a
 * Snapshots.CommitSnapshotResult wrapping the received DataHolder.
 */
final class CommitSnapshotCallback extends AbstractGamesCallbacks {

    private final sq<Snapshots.CommitSnapshotResult> a;

    public CommitSnapshotCallback(sq<Snapshots.CommitSnapshotResult> holder) {
        a = zzac.zzb(holder, "Holder must not be null");
    }

    @Override
    public void zzO(DataHolder dataHolder) {
        // Every zzO call gives the holder a new ag built around the received DataHolder.
        a.setResult(new CommitSnapshotResultImpl(dataHolder));
    }
}
