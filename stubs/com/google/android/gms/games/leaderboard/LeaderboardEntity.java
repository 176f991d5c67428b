// Stand-in for the Play Games client API type of this name, written from its callers in this project.
package com.google.android.gms.games.leaderboard;

import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.common.data.DataRow;

public final class LeaderboardEntity extends DataRow implements Leaderboard {
    public LeaderboardEntity(DataHolder dataHolder, int row) {
        super(dataHolder, row);
    }

    @Override
    public Leaderboard freeze() {
        return this;
    }

    @Override
    public String getLeaderboardId() {
        return values.getString("external_leaderboard_id");
    }

    @Override
    public String getDisplayName() {
        return values.getString("name");
    }
}
