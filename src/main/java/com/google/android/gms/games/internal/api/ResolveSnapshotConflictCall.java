package com.google.android.gms.games.internal.api;

import android.os.RemoteException;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.internal.GamesClientImpl;
import com.google.android.gms.games.snapshot.SnapshotContents;
import com.google.android.gms.games.snapshot.SnapshotMetadataChange;

class ResolveSnapshotConflictCall extends OpenSnapshotBase {
    final String a;
    final String b;
    final SnapshotMetadataChange c;
    final SnapshotContents d;

    /**
     * Shares OpenSnapshotBase with OpenSnapshotCall, so both open calls end in the same result type.
     */
    ResolveSnapshotConflictCall(SnapshotsImpl snapshotsImpl, GoogleApiClient apiClient, String snapshotId, String uniqueName, SnapshotMetadataChange metadataChange, SnapshotContents contents) {
        super(apiClient);
        this.a = snapshotId;
        this.b = uniqueName;
        this.c = metadataChange;
        this.d = contents;
    }

    @Override
    protected void a(GamesClientImpl client) throws RemoteException {
        // Both IDs are String, so snapshotId must precede uniqueName and a swap still compiles;
        // metadata change and contents follow.
        client.zza(this, this.a, this.b, this.c, this.d);
    }
}
