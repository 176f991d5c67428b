/*
 * Sends a snapshot together with its metadata change through GamesClientImpl.zza. Both are held
 * from construction until a runs, and both go out in one call.
 */
package com.google.android.gms.games.internal.api;

import android.os.RemoteException;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.internal.GamesClientImpl;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotMetadataChange;

/**
 * Commits a snapshot with its metadata change; the result type comes from CommitSnapshotBase, which yields FailedCommitSnapshotResult.
 */
class CommitSnapshotCall extends CommitSnapshotBase {
    /**
     * Both references are kept as given, with no copy or null check, so the objects the caller
     * passed in are the ones zza receives.
     */
    final Snapshot snapshot;
    final SnapshotMetadataChange metadataChange;

    CommitSnapshotCall(SnapshotsImpl snapshotsImpl, GoogleApiClient apiClient, Snapshot snapshot, SnapshotMetadataChange metadataChange) {
        super(apiClient);
        this.snapshot = snapshot;
        this.metadataChange = metadataChange;
    }

    @Override
    protected void a(GamesClientImpl client) throws RemoteException {
        // Snapshot comes before the metadata change; their distinct types keep a swap from
        // compiling.
        client.zza(this, this.snapshot, this.metadataChange);
    }
}
