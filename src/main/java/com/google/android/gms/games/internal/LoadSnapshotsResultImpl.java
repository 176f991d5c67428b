/*
 * Snapshot list result that passes its DataHolder to GamesDataHolderResult and builds each
 * SnapshotMetadataBuffer from the inherited field c rather than from a field of its own.
 */
package com.google.android.gms.games.internal;

import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.games.snapshot.SnapshotMetadataBuffer;
import com.google.android.gms.games.snapshot.Snapshots;

final class LoadSnapshotsResultImpl extends GamesDataHolderResult implements Snapshots.LoadSnapshotsResult {
   LoadSnapshotsResultImpl(DataHolder dataHolder) {
      super(dataHolder);
   }

   @Override
   public SnapshotMetadataBuffer getSnapshots() {
      // Builds a new buffer over the inherited field c on every call.
      return new SnapshotMetadataBuffer(c);
   }
}
