/*
 * Wraps a Status as a Snapshots.CommitSnapshotResult for CommitSnapshotBase.a; only getStatus
 * returns data.
 */
package com.google.android.gms.games.internal.api;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.snapshot.SnapshotMetadata;
import com.google.android.gms.games.snapshot.Snapshots;

class FailedCommitSnapshotResult implements Snapshots.CommitSnapshotResult {
    /**
     * Stored as given with no null check; getStatus returns this same object.
     */
    final Status a;

    FailedCommitSnapshotResult(CommitSnapshotBase snapshotCommitBase, Status status) {
        this.a = status;
    }

    @Override
    public SnapshotMetadata getSnapshotMetadata() {
        // Always null here, so metadata is unavailable whatever the status says.
        return null;
    }

    @Override
    public Status getStatus() {
        return this.a;
    }
}
