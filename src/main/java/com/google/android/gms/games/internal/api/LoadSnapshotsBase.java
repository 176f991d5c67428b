/*
 * Parent of LoadSnapshotsCall, so snapshot loads yield a LoadSnapshotsResult. Subclasses add only
 * the send step, while a and zzc build the result object from a status in one shared place.
 */
package com.google.android.gms.games.internal.api;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.snapshot.Snapshots;

/**
 * Base for snapshot loads used by LoadSnapshotsCall; zzc forwards to a(Status), which wraps the status in FailedLoadSnapshotsResult.
 */
abstract class LoadSnapshotsBase extends Games.BaseGamesApiMethodImpl {
    LoadSnapshotsBase(GoogleApiClient apiClient) {
        super(apiClient);
    }

    public Snapshots.LoadSnapshotsResult a(Status status) {
        return new FailedLoadSnapshotsResult(this, status);
    }

    @Override
    public Result zzc(Status status) {
        return this.a(status);
    }
}
