// Stand-in for the Play Games client API type of this name, written from its callers in this project.
package com.google.android.gms.games.snapshot;

import com.google.android.gms.drive.zzc;

/** The bytes of a snapshot, over the service's contents; without contents it can be neither read nor written. */
public final class SnapshotContentsEntity implements SnapshotContents {
    private final zzc contents;

    public SnapshotContentsEntity(zzc contents) {
        this.contents = contents;
    }

    @Override
    public byte[] readFully() {
        if (contents == null) {
            throw new IllegalStateException("Snapshot contents are not available");
        }
        return contents.read();
    }

    @Override
    public boolean writeBytes(byte[] content) {
        if (contents == null) {
            throw new IllegalStateException("Snapshot contents are not available");
        }
        contents.write(content);
        // Always true here; the client library returns false when the write fails.
        return true;
    }
}
