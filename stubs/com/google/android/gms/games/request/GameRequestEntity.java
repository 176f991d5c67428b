// Stand-in for the Play Games client API type of this name, written from its callers in this project.
package com.google.android.gms.games.request;

import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.common.data.DataRow;

public final class GameRequestEntity extends DataRow implements GameRequest {
    public GameRequestEntity(DataHolder dataHolder, int row) {
        super(dataHolder, row);
    }

    @Override
    public GameRequest freeze() {
        return this;
    }

    @Override
    public String getRequestId() {
        return values.getString("external_request_id");
    }

    @Override
    public String getSenderId() {
        return values.getString("sender_external_player_id");
    }
}
