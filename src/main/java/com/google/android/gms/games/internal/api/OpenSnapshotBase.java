/*
 * Parent of the snapshot-opening calls, OpenSnapshotCall and ResolveSnapshotConflictCall, so both
 * yield an OpenSnapshotResult. Subclasses supply only the send step. The status-to-result
 * conversion happens once here, and zzc returns what a builds, typed as Result.
 */
package com.google.android.gms.games.internal.api;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.snapshot.Snapshots;

/**
 * Base for snapshot opens shared by OpenSnapshotCall and ResolveSnapshotConflictCall; zzc forwards to a(Status), which builds a FailedOpenSnapshotResult.
 */
abstract class OpenSnapshotBase extends Games.BaseGamesApiMethodImpl {
    OpenSnapshotBase(GoogleApiClient apiClient) {
        super(apiClient);
    }

    public Snapshots.OpenSnapshotResult a(Status status) {
        return new FailedOpenSnapshotResult(this, status);
    }

    @Override
    public Result zzc(Status status) {
        return this.a(status);
    }
}
