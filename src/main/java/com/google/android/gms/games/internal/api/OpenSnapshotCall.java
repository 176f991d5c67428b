/*
 * Opens one snapshot by file name, together with a create-if-missing flag and a conflict policy
 * int. All three are fixed at construction and sent, after this call, to the four-argument zza
 * when a runs.
 */
package com.google.android.gms.games.internal.api;

import android.os.RemoteException;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.internal.GamesClientImpl;

class OpenSnapshotCall extends OpenSnapshotBase {
    final String fileName;
    final boolean createIfNotFound;
    /**
     * Sent as the caller gave it; no check limits it to known policy values.
     */
    final int conflictPolicy;

    OpenSnapshotCall(SnapshotsImpl snapshotsImpl, GoogleApiClient apiClient, String fileName, boolean createIfNotFound, int conflictPolicy) {
        super(apiClient);
        this.fileName = fileName;
        this.createIfNotFound = createIfNotFound;
        this.conflictPolicy = conflictPolicy;
    }

    @Override
    protected void a(GamesClientImpl client) throws RemoteException {
        // Name, createIfNotFound, then conflictPolicy in constructor order; the result comes from OpenSnapshotBase,
        // shared with ResolveSnapshotConflictCall.
        client.zza(this, this.fileName, this.createIfNotFound, this.conflictPolicy);
    }
}
