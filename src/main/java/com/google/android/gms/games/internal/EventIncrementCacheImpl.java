package com.google.android.gms.games.internal;

import com.google.android.gms.games.internal.events.EventIncrementCache;

/** The event increment cache of one games client. */
final class EventIncrementCacheImpl extends EventIncrementCache {
    private final GamesClientImpl gamesClient;

    EventIncrementCacheImpl(GamesClientImpl gamesClient) {
        this.gamesClient = gamesClient;
    }
}
