/*
 * Answers a snapshot load for a LoadSnapshotsBase call with a Status and a SnapshotMetadataBuffer
 * that does not depend on that status.
 */
package com.google.android.gms.games.internal.api;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.games.snapshot.SnapshotMetadataBuffer;
import com.google.android.gms.games.snapshot.Snapshots;

class FailedLoadSnapshotsResult implements Snapshots.LoadSnapshotsResult {
    /**
     * Returned by getStatus only; getSnapshots never reads it, so the buffer is built the same way
     * whatever the code.
     */
    final Status a;

    FailedLoadSnapshotsResult(LoadSnapshotsBase snapshotsLoadBase, Status status) {
        this.a = status;
    }

    @Override
    public SnapshotMetadataBuffer getSnapshots() {
        // Builds a new buffer per call from the fixed 14, not from the stored status code; release
        // has nothing to free.
        return new SnapshotMetadataBuffer(DataHolder.zzcD(14));
    }

    @Override
    public Status getStatus() {
        return this.a;
    }

    @Override
    public void release() {

    }
}
