// Stand-in for the Play Games client API type of this name, written from its callers in this project.
package com.google.android.gms.games.multiplayer.realtime;

import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.common.data.DataRow;

public final class RoomEntity extends DataRow implements Room {
    public RoomEntity(DataHolder dataHolder, int row) {
        super(dataHolder, row);
    }

    @Override
    public String getRoomId() {
        return values.getString("external_room_id");
    }

    @Override
    public int getStatus() {
        return values.getInt("status");
    }
}
