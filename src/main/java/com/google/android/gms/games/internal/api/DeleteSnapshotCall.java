/*
 * Deletes a saved snapshot named by the metadata it was given, sending that metadata's snapshot ID
 * to GamesClientImpl.zzi.
 */
package com.google.android.gms.games.internal.api;

import android.os.RemoteException;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.internal.GamesClientImpl;
import com.google.android.gms.games.snapshot.SnapshotMetadata;

class DeleteSnapshotCall extends DeleteSnapshotBase {
    /**
     * The whole metadata object is held, and the ID is read from it only in a, so the ID sent is
     * whatever the metadata reports at that moment.
     */
    final SnapshotMetadata a;

    DeleteSnapshotCall(SnapshotsImpl snapshotsImpl, GoogleApiClient apiClient, SnapshotMetadata metadata) {
        super(apiClient);
        this.a = metadata;
    }

    @Override
    protected void a(GamesClientImpl client) throws RemoteException {
        // Only the snapshot ID is read, at call time, so a null metadata fails here rather than in
        // the constructor.
        client.zzi(this, this.a.getSnapshotId());
    }
}
