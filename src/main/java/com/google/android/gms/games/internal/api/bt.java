package com.google.android.gms.games.internal.api;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.snapshot.Snapshots;

/**
 * Base for snapshot commits used by CommitSnapshotCall; zzc forwards to a(Status), producing bu with that status.
 */
abstract class bt extends Games.BaseGamesApiMethodImpl {
    bt(GoogleApiClient apiClient) {
        super(apiClient);
    }

    public Snapshots.CommitSnapshotResult a(Status status) {
        return new bu(this, status);
    }

    @Override
    public Result zzc(Status status) {
        return this.a(status);
    }
}
