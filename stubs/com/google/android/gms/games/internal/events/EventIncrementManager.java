// Stand-in for the Play Games client runtime's event increment manager: keeps the current
// EventIncrementCache (made by a()) between flushes.
package com.google.android.gms.games.internal.events;

public abstract class EventIncrementManager {
    private EventIncrementCache cache;

    /** A new cache for batching event increments. */
    public abstract EventIncrementCache a();

    public synchronized void increment(String eventId, int numIncrements) {
        if (cache == null) {
            cache = a();
        }
        cache.increment(eventId, numIncrements);
    }

    /** Sends what the current cache holds; the next increment starts a new cache. */
    public synchronized void flush() {
        if (cache != null) {
            cache.flush();
            cache = null;
        }
    }
}
