// Stand-in for the Play Games client API type of this name, written from its callers in this project.
package com.google.android.gms.games.snapshot;

import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.common.data.DataRow;

public final class SnapshotMetadataEntity extends DataRow implements SnapshotMetadata {
    public SnapshotMetadataEntity(DataHolder dataHolder, int row) {
        super(dataHolder, row);
    }

    public SnapshotMetadataEntity(SnapshotMetadata metadata) {
        super(metadata);
    }

    @Override
    public String getSnapshotId() {
        return values.getString("external_snapshot_id");
    }

    @Override
    public String getUniqueName() {
        return values.getString("unique_name");
    }

    @Override
    public String getDescription() {
        return values.getString("description");
    }

    @Override
    public long getLastModifiedTimestamp() {
        return values.getLong("last_modified_timestamp");
    }
}
