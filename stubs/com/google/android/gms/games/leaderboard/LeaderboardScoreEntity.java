// Stand-in for the Play Games client API type of this name, written from its callers in this project.
package com.google.android.gms.games.leaderboard;

import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.common.data.DataRow;

public final class LeaderboardScoreEntity extends DataRow implements LeaderboardScore {
    public LeaderboardScoreEntity(DataHolder dataHolder, int row) {
        super(dataHolder, row);
    }

    @Override
    public LeaderboardScore freeze() {
        return this;
    }

    @Override
    public long getRank() {
        return values.getLong("rank");
    }

    @Override
    public long getRawScore() {
        return values.getLong("raw_score");
    }

    @Override
    public String getScoreHolderId() {
        return values.getString("player_id");
    }
}
