// Stand-in for the Play Games client API type of this name, written from its callers in this project.
package com.google.android.gms.games.snapshot;

import com.google.android.gms.common.api.Releasable;
import com.google.android.gms.common.api.Result;

public final class Snapshots {
    /**
     * Only the manual policy exists here; the client library also has automatic conflict policies.
     */
    public static final int RESOLUTION_POLICY_MANUAL = -1;

    private Snapshots() {
    }

    public interface OpenSnapshotResult extends Result {
        String getConflictId();

        Snapshot getConflictingSnapshot();

        SnapshotContents getResolutionSnapshotContents();

        Snapshot getSnapshot();
    }

    public interface CommitSnapshotResult extends Result {
        SnapshotMetadata getSnapshotMetadata();
    }

    public interface DeleteSnapshotResult extends Result {
        String getSnapshotId();
    }

    public interface LoadSnapshotsResult extends Result, Releasable {
        SnapshotMetadataBuffer getSnapshots();
    }
}
