/*
 * Gives snapshot commits a single result type, so subclasses implement only the send step through
 * GamesClientImpl.
 */
package com.google.android.gms.games.internal.api;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.snapshot.Snapshots;

/**
 * Base for snapshot commits used by CommitSnapshotCall; zzc forwards to a(Status), producing FailedCommitSnapshotResult with that status.
 */
abstract class CommitSnapshotBase extends Games.BaseGamesApiMethodImpl {
    CommitSnapshotBase(GoogleApiClient apiClient) {
        super(apiClient);
    }

    /**
     * A new result is made on each call; the status object is stored as is, and the result's
     * getStatus returns that same object.
     */
    public Snapshots.CommitSnapshotResult a(Status status) {
        return new FailedCommitSnapshotResult(this, status);
    }

    @Override
    public Result zzc(Status status) {
        return this.a(status);
    }
}
