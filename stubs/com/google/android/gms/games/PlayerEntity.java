// Stand-in for the Play Games client API type of this name, written from its callers in this project.
package com.google.android.gms.games;

import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.common.data.DataRow;

/**
 * This is a row view here, while the library's PlayerEntity is a frozen copy.
 */
public final class PlayerEntity extends DataRow implements Player {
    public PlayerEntity(DataHolder dataHolder, int row) {
        super(dataHolder, row);
    }

    @Override
    public String getPlayerId() {
        return values.getString("player_id");
    }

    @Override
    public String getDisplayName() {
        return values.getString("display_name");
    }
}
