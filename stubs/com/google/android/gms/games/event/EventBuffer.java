// Stand-in for the Play Games client API type of this name, written from its callers in this project.
package com.google.android.gms.games.event;

import com.google.android.gms.common.data.AbstractDataBuffer;
import com.google.android.gms.common.data.DataHolder;

public final class EventBuffer extends AbstractDataBuffer {
    public EventBuffer(DataHolder dataHolder) {
        super(dataHolder);
    }

    public Event get(int position) {
        return new EventEntity(mDataHolder, position);
    }
}
