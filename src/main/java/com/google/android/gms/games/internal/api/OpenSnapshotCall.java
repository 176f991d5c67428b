package com.google.android.gms.games.internal.api;

import android.os.RemoteException;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.internal.GamesClientImpl;

class OpenSnapshotCall extends OpenSnapshotBase {
    final String a;
    final boolean b;
    final int c;

    OpenSnapshotCall(SnapshotsImpl snapshotsImpl, GoogleApiClient apiClient, String snapshotId, boolean forceReload, int conflictPolicy) {
        super(apiClient);
        this.a = snapshotId;
        this.b = forceReload;
        this.c = conflictPolicy;
    }

    @Override
    protected void a(GamesClientImpl client) throws RemoteException {
        // ID, forceReload, then conflictPolicy in constructor order; the result comes from OpenSnapshotBase,
        // shared with ResolveSnapshotConflictCall.
        client.zza(this, this.a, this.b, this.c);
    }
}
