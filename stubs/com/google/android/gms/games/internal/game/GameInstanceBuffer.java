// Stand-in for the Play Games client API type of this name, written from its callers in this project.
package com.google.android.gms.games.internal.game;

import com.google.android.gms.common.data.AbstractDataBuffer;
import com.google.android.gms.common.data.DataHolder;

public final class GameInstanceBuffer extends AbstractDataBuffer {
    public GameInstanceBuffer(DataHolder dataHolder) {
        super(dataHolder);
    }
}
