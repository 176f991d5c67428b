// Stand-in for the Play Games client API type of this name, written from its callers in this project.
package com.google.android.gms.games.stats;

import com.google.android.gms.common.data.AbstractDataBuffer;
import com.google.android.gms.common.data.DataHolder;

public final class PlayerStatsBuffer extends AbstractDataBuffer {
    public PlayerStatsBuffer(DataHolder dataHolder) {
        super(dataHolder);
    }

    public PlayerStats get(int position) {
        return new PlayerStatsEntity(mDataHolder, position);
    }
}
