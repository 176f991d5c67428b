/*
 * Built for an OpenSnapshotBase call, so that a snapshot open can be answered with just a Status.
 */
package com.google.android.gms.games.internal.api;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotContents;
import com.google.android.gms.games.snapshot.Snapshots;

/** Failed snapshot open: the status alone, with no snapshot, conflict or contents. */
class FailedOpenSnapshotResult implements Snapshots.OpenSnapshotResult {
    /**
     * Set once and returned as is by getStatus.
     */
    final Status a;

    FailedOpenSnapshotResult(OpenSnapshotBase openBase, Status status) {
        this.a = status;
    }

    /**
     * All four getters return null whatever the status, so even a success code here carries no
     * snapshot; callers must check for null before use.
     */
    @Override
    public String getConflictId() {
        return null;
    }

    @Override
    public Snapshot getConflictingSnapshot() {
        return null;
    }

    @Override
    public SnapshotContents getResolutionSnapshotContents() {
        return null;
    }

    @Override
    public Snapshot getSnapshot() {
        return null;
    }

    @Override
    public Status getStatus() {
        return this.a;
    }
}
