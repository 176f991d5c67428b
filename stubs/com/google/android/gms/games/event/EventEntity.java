// Stand-in for the Play Games client API type of this name, written from its callers in this project.
package com.google.android.gms.games.event;

import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.common.data.DataRow;

public final class EventEntity extends DataRow implements Event {
    public EventEntity(DataHolder dataHolder, int row) {
        super(dataHolder, row);
    }

    @Override
    public String getEventId() {
        return values.getString("external_event_id");
    }

    @Override
    public long getValue() {
        return values.getLong("value");
    }
}
