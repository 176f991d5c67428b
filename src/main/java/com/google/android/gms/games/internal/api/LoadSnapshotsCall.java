/*
 * Loads the snapshot list with one boolean input, kept in field a at construction. When a runs,
 * this call and the flag go to GamesClientImpl.zzf, and LoadSnapshotsBase defines the result.
 */
package com.google.android.gms.games.internal.api;

import android.os.RemoteException;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.internal.GamesClientImpl;

class LoadSnapshotsCall extends LoadSnapshotsBase {
    final boolean a;

    LoadSnapshotsCall(SnapshotsImpl snapshotsImpl, GoogleApiClient apiClient, boolean forceReload) {
        super(apiClient);
        this.a = forceReload;
    }

    @Override
    protected void a(GamesClientImpl client) throws RemoteException {
        // Snapshot load takes only forceReload; the result comes from LoadSnapshotsBase as a FailedLoadSnapshotsResult.
        client.zzf(this, this.a);
    }
}
