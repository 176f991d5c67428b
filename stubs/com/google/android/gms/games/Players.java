// Stand-in for the Play Games client API type of this name, written from its callers in this project.
package com.google.android.gms.games;

import com.google.android.gms.common.api.Releasable;
import com.google.android.gms.common.api.Result;

public final class Players {
    private Players() {
    }

    public interface LoadPlayersResult extends Result, Releasable {
        PlayerBuffer getPlayers();
    }

    public interface LoadProfileSettingsResult extends Result {
    }

    public interface LoadStockProfileImagesResult extends Result {
    }

    public interface LoadXpForGameCategoriesResult extends Result {
    }

    public interface LoadXpStreamResult extends Result {
    }

    public interface UpdateGamerProfileResult extends Result {
    }
}
