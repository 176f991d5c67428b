// Stand-in for the Play Games client API type of this name, written from its callers in this project.
package com.google.android.gms.games.request;

import com.google.android.gms.common.data.AbstractDataBuffer;
import com.google.android.gms.common.data.DataHolder;

public final class GameRequestBuffer extends AbstractDataBuffer {
    public GameRequestBuffer(DataHolder dataHolder) {
        super(dataHolder);
    }

    public GameRequest get(int position) {
        return new GameRequestEntity(mDataHolder, position);
    }
}
