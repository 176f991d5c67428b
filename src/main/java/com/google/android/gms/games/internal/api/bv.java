package com.google.android.gms.games.internal.api;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.snapshot.Snapshots;

/**
 * Base for snapshot deletes used by DeleteSnapshotCall; zzc forwards to a(Status), which wraps the status in bw.
 */
abstract class bv extends Games.BaseGamesApiMethodImpl {
    bv(GoogleApiClient apiClient) {
        super(apiClient);
    }

    public Snapshots.DeleteSnapshotResult a(Status status) {
        return new bw(this, status);
    }

    @Override
    public Result zzc(Status status) {
        return this.a(status);
    }
}
