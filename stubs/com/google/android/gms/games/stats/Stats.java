// Stand-in for the Play Games client API type of this name, written from its callers in this project.
package com.google.android.gms.games.stats;

import com.google.android.gms.common.api.Releasable;
import com.google.android.gms.common.api.Result;

public final class Stats {
    private Stats() {
    }

    public interface LoadPlayerStatsResult extends Result, Releasable {
        PlayerStats getPlayerStats();
    }
}
