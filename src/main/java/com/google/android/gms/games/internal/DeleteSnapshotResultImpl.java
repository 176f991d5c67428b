/*
 * Holds the outcome of deleting a snapshot: the raw status code is turned into a Status through
 * GamesStatusCodes.zzib, and the snapshot id is stored as given.
 */
package com.google.android.gms.games.internal;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.GamesStatusCodes;
import com.google.android.gms.games.snapshot.Snapshots.DeleteSnapshotResult;

final class DeleteSnapshotResultImpl implements DeleteSnapshotResult {
    private final Status status;
    private final String snapshotId;

    DeleteSnapshotResultImpl(int statusCode, String snapshotId) {
        // Converted once here, so every getStatus call returns the same Status object.
        this.status = GamesStatusCodes.zzib(statusCode);
        this.snapshotId = snapshotId;
    }

    @Override
    public String getSnapshotId() {
        return this.snapshotId;
    }

    @Override
    public Status getStatus() {
        return this.status;
    }
}
