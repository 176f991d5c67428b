/*
 * Completes a delete-snapshot request when the service calls the (int, String) zzk overload,
 * building DeleteSnapshotResultImpl from the raw code and the snapshot id. The zzk(DataHolder)
 * overload is not overridden and stays a no-op.
 */
package com.google.android.gms.games.internal;

import com.google.android.gms.common.internal.zzac;
import com.google.android.gms.games.snapshot.Snapshots;
import com.google.android.gms.internal.sq;

/**
 * An AbstractGamesCallbacks that resolves the provided holder with a
 * Snapshots.DeleteSnapshotResult built from a status code and a snapshot id.
 */

final class DeleteSnapshotCallback extends AbstractGamesCallbacks {

    private final sq<Snapshots.DeleteSnapshotResult> a;

    public DeleteSnapshotCallback(sq<Snapshots.DeleteSnapshotResult> holder) {
        a = zzac.zzb(holder, "Holder must not be null");
    }

    @Override
    public void zzk(int statusCode, String snapshotId) {
        // statusCode and snapshotId go to DeleteSnapshotResultImpl unchanged; unlike CancelMatchCallback, this method does no
        // GamesStatusCodes mapping.
        a.setResult(new DeleteSnapshotResultImpl(statusCode, snapshotId));
    }
}
