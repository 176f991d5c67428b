/*
 * Entry points for saved games: each method wraps its arguments in a call object, hands it to
 * GoogleApiClient.execute and returns the PendingResult the client gives back. The class keeps no
 * state between calls, and nothing is checked here, so every argument reaches its call object
 * exactly as given.
 */
package com.google.android.gms.games.internal.api;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotContents;
import com.google.android.gms.games.snapshot.SnapshotMetadata;
import com.google.android.gms.games.snapshot.SnapshotMetadataChange;
import com.google.android.gms.games.snapshot.Snapshots;

/** Saved-game calls. */
public final class SnapshotsImpl {
    public PendingResult<Snapshots.LoadSnapshotsResult> load(GoogleApiClient apiClient, boolean forceReload) {
        return apiClient.execute(new LoadSnapshotsCall(this, apiClient, forceReload));
    }

    /**
     * createIfNotFound and conflictPolicy are forwarded unchanged to OpenSnapshotCall.
     */
    public PendingResult<Snapshots.OpenSnapshotResult> open(GoogleApiClient apiClient, String fileName, boolean createIfNotFound, int conflictPolicy) {
        return apiClient.execute(new OpenSnapshotCall(this, apiClient, fileName, createIfNotFound, conflictPolicy));
    }

    public PendingResult<Snapshots.CommitSnapshotResult> commitAndClose(GoogleApiClient apiClient, Snapshot snapshot, SnapshotMetadataChange change) {
        return apiClient.execute(new CommitSnapshotCall(this, apiClient, snapshot, change));
    }

    public PendingResult<Snapshots.DeleteSnapshotResult> delete(GoogleApiClient apiClient, SnapshotMetadata metadata) {
        return apiClient.execute(new DeleteSnapshotCall(this, apiClient, metadata));
    }

    /**
     * Answers with an OpenSnapshotResult, the same type as open, and sends the conflict id, the
     * chosen snapshot id, the metadata change and the contents together in one call.
     */
    public PendingResult<Snapshots.OpenSnapshotResult> resolveConflict(GoogleApiClient apiClient, String conflictId, String snapshotId, SnapshotMetadataChange change, SnapshotContents contents) {
        return apiClient.execute(new ResolveSnapshotConflictCall(this, apiClient, conflictId, snapshotId, change, contents));
    }
}
