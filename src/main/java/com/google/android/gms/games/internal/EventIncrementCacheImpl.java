/*
 * Passes each increment that EventIncrementCache hands to send straight on to the games service,
 * through the client's sendEventIncrement.
 */
package com.google.android.gms.games.internal;

import android.os.RemoteException;
import com.google.android.gms.games.internal.events.EventIncrementCache;

/** The event increment cache of one games client. */
final class EventIncrementCacheImpl extends EventIncrementCache {
    private final GamesClientImpl gamesClient;

    /**
     * The client is kept for the instance's whole life, and every send goes through it.
     */
    EventIncrementCacheImpl(GamesClientImpl gamesClient) {
        this.gamesClient = gamesClient;
    }

    /** Increments are fire-and-forget: one lost with the service is not retried. */
    @Override
    protected void send(String eventId, int numIncrements) {
        try {
            gamesClient.sendEventIncrement(eventId, numIncrements);
        } catch (RemoteException e) {
            // Dropped, as the service does not answer increments either.
        }
    }
}
