/*
 * An EventIncrementManager bound to one GamesClientImpl; each call to a() creates a fresh
 * EventIncrementCacheImpl for that client rather than reusing one.
 */
package com.google.android.gms.games.internal;

import com.google.android.gms.games.internal.events.EventIncrementCache;
import com.google.android.gms.games.internal.events.EventIncrementManager;

class GamesEventIncrementManager extends EventIncrementManager {
    final GamesClientImpl gamesClient;

    GamesEventIncrementManager(GamesClientImpl gamesClient) {
        this.gamesClient = gamesClient;
    }

    @Override
    public EventIncrementCache a() {
        return new EventIncrementCacheImpl(this.gamesClient);
    }
}
