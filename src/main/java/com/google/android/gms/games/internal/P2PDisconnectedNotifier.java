/*
 * Reports a peer-to-peer disconnection for one room id: a(Object) casts the listener to
 * RoomStatusUpdateListener and passes the stored id to onP2PDisconnected.
 */
package com.google.android.gms.games.internal;

import com.google.android.gms.games.multiplayer.realtime.RoomStatusUpdateListener;

final class P2PDisconnectedNotifier implements com.google.android.gms.internal.bk {
    private final String a;

    P2PDisconnectedNotifier(String roomId) {
        // Stored as given and reported unchanged on every delivery.
        this.a = roomId;
    }

    /**
     * There is nothing to release, so this is a no-op.
     */
    @Override
    public void a() {
    }

    /**
     * Reports the stored room id to onP2PDisconnected.
     */
    public void a(RoomStatusUpdateListener listener) {
        // The listener must be non-null; no check is made.
        listener.onP2PDisconnected(this.a);
    }

    @Override
    public void a(Object listener) {
        // Throws ClassCastException unless given a RoomStatusUpdateListener.
        a((RoomStatusUpdateListener) listener);
    }
}
