/*
 * Resolves a snapshot conflict by sending a conflict id, a snapshot id, a metadata change and new
 * contents. All four are stored at construction and passed, after this call, to the five-argument
 * zza when a runs. OpenSnapshotBase supplies the result.
 */
package com.google.android.gms.games.internal.api;

import android.os.RemoteException;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.internal.GamesClientImpl;
import com.google.android.gms.games.snapshot.SnapshotContents;
import com.google.android.gms.games.snapshot.SnapshotMetadataChange;

class ResolveSnapshotConflictCall extends OpenSnapshotBase {
    final String conflictId;
    final String snapshotId;
    /**
     * Held by reference and forwarded as is; this class never reads or checks it, nor contents.
     */
    final SnapshotMetadataChange metadataChange;
    final SnapshotContents contents;

    /**
     * Shares OpenSnapshotBase with OpenSnapshotCall, so both open calls end in the same result type.
     */
    ResolveSnapshotConflictCall(SnapshotsImpl snapshotsImpl, GoogleApiClient apiClient, String conflictId, String snapshotId, SnapshotMetadataChange metadataChange, SnapshotContents contents) {
        super(apiClient);
        this.conflictId = conflictId;
        this.snapshotId = snapshotId;
        this.metadataChange = metadataChange;
        this.contents = contents;
    }

    @Override
    protected void a(GamesClientImpl client) throws RemoteException {
        // Both IDs are String, so conflictId must precede snapshotId and a swap still compiles;
        // metadata change and contents follow.
        client.zza(this, this.conflictId, this.snapshotId, this.metadataChange, this.contents);
    }
}
