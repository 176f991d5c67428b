// Stand-in for the Play Games client API type of this name, written from its callers in this project.
package com.google.android.gms.games;

import com.google.android.gms.common.data.AbstractDataBuffer;
import com.google.android.gms.common.data.DataHolder;

public final class GameBuffer extends AbstractDataBuffer {
    public GameBuffer(DataHolder dataHolder) {
        super(dataHolder);
    }
}
