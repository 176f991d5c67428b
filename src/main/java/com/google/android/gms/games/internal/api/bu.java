package com.google.android.gms.games.internal.api;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.snapshot.SnapshotMetadata;
import com.google.android.gms.games.snapshot.Snapshots;

class bu implements Snapshots.CommitSnapshotResult {
    final Status a;

    bu(bt snapshotCommitBase, Status status) {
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
