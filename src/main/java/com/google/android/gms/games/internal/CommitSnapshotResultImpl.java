/*
 * Builds a CommitSnapshotResult from a DataHolder, keeping the first snapshot metadata row wrapped
 * in an entity, or null when the holder has no rows.
 */
package com.google.android.gms.games.internal;

import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.games.snapshot.SnapshotMetadata;
import com.google.android.gms.games.snapshot.SnapshotMetadataBuffer;
import com.google.android.gms.games.snapshot.SnapshotMetadataEntity;
import com.google.android.gms.games.snapshot.Snapshots.CommitSnapshotResult;

final class CommitSnapshotResultImpl extends GamesDataHolderResult implements CommitSnapshotResult {
    private final SnapshotMetadata snapshotMetadata;

    CommitSnapshotResultImpl(DataHolder dataHolder) {
        super(dataHolder);
        SnapshotMetadataBuffer snapshotMetadataBuffer = new SnapshotMetadataBuffer(dataHolder);
        try {
            if (snapshotMetadataBuffer.getCount() > 0) {
                // The row is wrapped in a new SnapshotMetadataEntity before the buffer is released
                // in finally; rows after the first are ignored.
                this.snapshotMetadata = new SnapshotMetadataEntity((SnapshotMetadata) snapshotMetadataBuffer.get(0));
            } else {
                this.snapshotMetadata = null;
            }
        } finally {
            // Release runs even when reading the row throws.
            snapshotMetadataBuffer.release();
        }
    }

    @Override
    public SnapshotMetadata getSnapshotMetadata() {
        return this.snapshotMetadata;
    }
}
