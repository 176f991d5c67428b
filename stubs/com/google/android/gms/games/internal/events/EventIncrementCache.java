// Stand-in for the Play Games client runtime's event increment cache: adds up a game's event
// increments in memory until they are flushed, then sends one increment per event.
package com.google.android.gms.games.internal.events;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class EventIncrementCache {
    private final Map<String, Integer> pending = new LinkedHashMap<>();

    public synchronized void increment(String eventId, int numIncrements) {
        Integer sum = pending.get(eventId);
        pending.put(eventId, (sum == null ? 0 : sum) + numIncrements);
    }

    /** Sends each event's summed increments once, and forgets them. */
    public synchronized void flush() {
        for (Map.Entry<String, Integer> entry : pending.entrySet()) {
            send(entry.getKey(), entry.getValue());
        }
        pending.clear();
    }

    protected abstract void send(String eventId, int numIncrements);
}
