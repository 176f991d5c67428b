// Stand-in for the Play Games client API type of this name, written from its callers in this project.
package com.google.android.gms.games.snapshot;

public final class SnapshotMetadataChange {
    private final String description;

    public SnapshotMetadataChange(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }
}
