/*
 * Delivers snapshot open results through two zza overloads: the plain one passes a DataHolder and
 * one content handle, and the conflict one also passes a conflict id and three handles. Both build
 * an OpenSnapshotResultImpl and hand it to setResult on the stored holder.
 */
package com.google.android.gms.games.internal;

import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.common.internal.zzac;
import com.google.android.gms.drive.zzc;
import com.google.android.gms.games.snapshot.Snapshots;
import com.google.android.gms.internal.sq;

/**
 * An AbstractGamesCallbacks that resolves the provided holder with a
 * Snapshots.OpenSnapshotResult wrapping the received DataHolder.
 */
final class OpenSnapshotCallback extends AbstractGamesCallbacks {

    /**
     * Set from zzac.zzb's return value and shared by both overloads.
     */
    private final sq<Snapshots.OpenSnapshotResult> a;

    public OpenSnapshotCallback(sq<Snapshots.OpenSnapshotResult> holder) {
        a = zzac.zzb(holder, "Holder must not be null");
    }

    @Override
    public void zza(DataHolder dataHolder, zzc c) {
        // This is the plain open: only the snapshot data and one set of contents.
        a.setResult(new OpenSnapshotResultImpl(dataHolder, c));
    }

    @Override
    public void zza(DataHolder dataHolder, String conflictId,
            zzc snapshotContents, zzc conflictSnapshotContents, zzc resolutionSnapshotContents) {
        // In the conflict form, the same OpenSnapshotResultImpl result also takes the conflict id and three content
        // handles: snapshot, conflict and resolution.
        a.setResult(new OpenSnapshotResultImpl(
                    dataHolder, conflictId,
                    snapshotContents, conflictSnapshotContents, resolutionSnapshotContents));
    }
}
