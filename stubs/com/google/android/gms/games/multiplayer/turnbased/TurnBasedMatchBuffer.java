// Stand-in for the Play Games client API type of this name, written from its callers in this project.
package com.google.android.gms.games.multiplayer.turnbased;

import com.google.android.gms.common.data.AbstractDataBuffer;
import com.google.android.gms.common.data.DataHolder;

public final class TurnBasedMatchBuffer extends AbstractDataBuffer {
    public TurnBasedMatchBuffer(DataHolder dataHolder) {
        super(dataHolder);
    }

    public TurnBasedMatch get(int position) {
        return new TurnBasedMatchEntity(mDataHolder, position);
    }
}
