// Stand-in for the Play Games client API type of this name, written from its callers in this project.
package com.google.android.gms.games;

import com.google.android.gms.common.api.Releasable;
import com.google.android.gms.common.api.Result;

public final class GamesMetadata {
    private GamesMetadata() {
    }

    public interface LoadGamesResult extends Result, Releasable {
        GameBuffer getGames();
    }

    public interface LoadGameInstancesResult extends Result, Releasable {
    }

    public interface LoadGameSearchSuggestionsResult extends Result, Releasable {
    }
}
