// Stand-in for the Play Games client API type of this name, written from its callers in this project.
package com.google.android.gms.games.leaderboard;

import com.google.android.gms.common.data.AbstractDataBuffer;
import com.google.android.gms.common.data.DataHolder;

public final class LeaderboardScoreBuffer extends AbstractDataBuffer {
    public LeaderboardScoreBuffer(DataHolder dataHolder) {
        super(dataHolder);
    }

    public LeaderboardScore get(int position) {
        return new LeaderboardScoreEntity(mDataHolder, position);
    }
}
