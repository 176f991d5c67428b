/*
 * Wraps a Status as a Snapshots.DeleteSnapshotResult, built by DeleteSnapshotBase.a.
 */
package com.google.android.gms.games.internal.api;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.snapshot.Snapshots;

class FailedDeleteSnapshotResult implements Snapshots.DeleteSnapshotResult {
    /**
     * Final and set once; this is the only data the result holds.
     */
    final Status a;

    FailedDeleteSnapshotResult(DeleteSnapshotBase snapshotDeleteBase, Status status) {
        this.a = status;
    }

    @Override
    public String getSnapshotId() {
        // Always null, not the ID that DeleteSnapshotCall sent.
        return null;
    }

    @Override
    public Status getStatus() {
        return this.a;
    }
}
