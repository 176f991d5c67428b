// Stand-in for the Play Games client API type of this name, written from its callers in this project.
package com.google.android.gms.games.leaderboard;

import com.google.android.gms.common.data.AbstractDataBuffer;
import com.google.android.gms.common.data.DataHolder;

public final class LeaderboardBuffer extends AbstractDataBuffer {
    public LeaderboardBuffer(DataHolder dataHolder) {
        super(dataHolder);
    }

    public Leaderboard get(int position) {
        return new LeaderboardEntity(mDataHolder, position);
    }
}
