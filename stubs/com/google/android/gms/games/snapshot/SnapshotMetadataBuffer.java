// Stand-in for the Play Games client API type of this name, written from its callers in this project.
package com.google.android.gms.games.snapshot;

import com.google.android.gms.common.data.AbstractDataBuffer;
import com.google.android.gms.common.data.DataHolder;

public final class SnapshotMetadataBuffer extends AbstractDataBuffer {
    public SnapshotMetadataBuffer(DataHolder dataHolder) {
        super(dataHolder);
    }

    public SnapshotMetadata get(int position) {
        return new SnapshotMetadataEntity(mDataHolder, position);
    }
}
