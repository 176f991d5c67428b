// Stand-in for the Play Games client API type of this name, written from its callers in this project.
package com.google.android.gms.games.stats;

import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.common.data.DataRow;

public final class PlayerStatsEntity extends DataRow implements PlayerStats {
    public PlayerStatsEntity(DataHolder dataHolder, int row) {
        super(dataHolder, row);
    }

    public PlayerStatsEntity(PlayerStats stats) {
        super(stats);
    }

    @Override
    public int getNumberOfSessions() {
        return values.getInt("num_sessions");
    }
}
