/*
 * Fixes the result type for snapshot deletes, so subclasses implement only the request sent
 * through GamesClientImpl.
 */
package com.google.android.gms.games.internal.api;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.snapshot.Snapshots;

/**
 * Base for snapshot deletes used by DeleteSnapshotCall; zzc forwards to a(Status), which wraps the status in FailedDeleteSnapshotResult.
 */
abstract class DeleteSnapshotBase extends Games.BaseGamesApiMethodImpl {
    DeleteSnapshotBase(GoogleApiClient apiClient) {
        super(apiClient);
    }

    /**
     * Typed as DeleteSnapshotResult, whereas zzc returns this same value as a plain Result; a new
     * result is built per call.
     */
    public Snapshots.DeleteSnapshotResult a(Status status) {
        return new FailedDeleteSnapshotResult(this, status);
    }

    @Override
    public Result zzc(Status status) {
        return this.a(status);
    }
}
