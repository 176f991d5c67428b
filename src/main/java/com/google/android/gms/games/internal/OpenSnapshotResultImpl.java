/*
 * Splits an open-snapshot DataHolder into up to two Snapshot entities and a resolution contents
 * object. The constructor reads rows 0 and 1 through a temporary SnapshotMetadataBuffer, copies
 * them into SnapshotMetadataEntity objects, pairs them with content handles, and releases the
 * buffer before returning; the getters then only return fields set there.
 */
package com.google.android.gms.games.internal;

import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.drive.zzc;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotContents;
import com.google.android.gms.games.snapshot.SnapshotContentsEntity;
import com.google.android.gms.games.snapshot.SnapshotEntity;
import com.google.android.gms.games.snapshot.SnapshotMetadataBuffer;
import com.google.android.gms.games.snapshot.SnapshotMetadataEntity;
import com.google.android.gms.games.snapshot.Snapshots;

final class OpenSnapshotResultImpl
        extends GamesDataHolderResult
        implements Snapshots.OpenSnapshotResult {
    /**
     * Conflict id, null when built through the two-argument constructor.
     */
    private final String d;
    private final Snapshot e;
    private final zzc f;
    private final SnapshotContents g;
    /**
     * Snapshot for row 0; it is assigned in every branch of the constructor because the field is
     * final.
     */
    private final Snapshot a;

    /**
     * No conflict id is given, the data becomes the first snapshot's contents, and the resolution
     * contents are built from null.
     */
    OpenSnapshotResultImpl(DataHolder holder, zzc data) {
        // Trace: OpenSnapshotResultImpl(h, x) runs this(h, null, x, null, null), so x pairs with
        // row 0, row 1 (if any) gets contents built from null, and d and f are null.
        this(holder, null, data, null, null);
    }

    /**
     * Row 0 of the holder is the snapshot and row 1 is the conflicting snapshot. Any rows after
     * the second are ignored.
     */
    OpenSnapshotResultImpl(DataHolder holder, String conflictId, zzc conflictData,
            zzc resolutionData, zzc opaqueSaveData) {
        // super must run first, so the DataHolder is handed to GamesDataHolderResult before the
        // buffer reads it.
        super(holder);

        SnapshotMetadataBuffer snapshots = new SnapshotMetadataBuffer(holder);

        try {
            // With no rows, getSnapshot and getConflictingSnapshot both return null.
            if (snapshots.getCount() == 0) {
                this.a = null;
                this.e = null;
            } else if (snapshots.getCount() == 1) {
                // A single row is only accepted when the holder's status code is not 4004.
                com.google.android.gms.common.internal.zzc.zzar(holder.getStatusCode() != 4004);
                this.a = new SnapshotEntity(new SnapshotMetadataEntity(snapshots.get(0)),
                        new SnapshotContentsEntity(conflictData));
                this.e = null;
            } else {
                this.a = new SnapshotEntity(new SnapshotMetadataEntity(snapshots.get(0)),
                        new SnapshotContentsEntity(conflictData));
                // The conflicting snapshot's contents come from resolutionData, not conflictData.
                this.e = new SnapshotEntity(
                        new SnapshotMetadataEntity(snapshots.get(1)),
                        new SnapshotContentsEntity(resolutionData));
            }
        } finally {
            // The buffer is released even if building an entity throws.
            snapshots.release();
        }

        // Set after the try, so these assignments happen only if reading the rows did not throw.
        this.d = conflictId;
        this.f = opaqueSaveData;
        // This is always non-null, even when opaqueSaveData is null.
        this.g = new SnapshotContentsEntity(opaqueSaveData);
    }

    @Override
    public String getConflictId() {
        return this.d;
    }

    @Override
    public Snapshot getConflictingSnapshot() {
        return this.e;
    }

    @Override
    public SnapshotContents getResolutionSnapshotContents() {
        return this.g;
    }

    @Override
    public Snapshot getSnapshot() {
        return this.a;
    }
}
