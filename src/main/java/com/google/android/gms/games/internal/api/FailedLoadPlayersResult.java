/*
 * Built for a LoadPlayersBase call to answer a player load with just a Status, while still giving
 * callers a non-null PlayerBuffer. Each buffer is separate from the result and from every other
 * buffer.
 */
package com.google.android.gms.games.internal.api;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.games.PlayerBuffer;
import com.google.android.gms.games.Players;

/**
 * Result built from a status alone; release is empty because nothing is held.
 */
class FailedLoadPlayersResult implements Players.LoadPlayersResult {
    /**
     * Set once; getPlayers never reads it.
     */
    final Status a;

    FailedLoadPlayersResult(LoadPlayersBase playersLoadBase, Status status) {
        this.a = status;
    }

    @Override
    public PlayerBuffer getPlayers() {
        // Each call builds a new buffer from the fixed 14, ignoring the stored status code.
        return new PlayerBuffer(DataHolder.zzcD(14));
    }

    @Override
    public Status getStatus() {
        return this.a;
    }

    @Override
    public void release() {

    }
}
