// Stand-in for the Play Games client API type of this name, written from its callers in this project.
package com.google.android.gms.games.event;

import com.google.android.gms.common.api.Releasable;
import com.google.android.gms.common.api.Result;

public final class Events {
    private Events() {
    }

    public interface LoadEventsResult extends Result, Releasable {
        EventBuffer getEvents();
    }
}
