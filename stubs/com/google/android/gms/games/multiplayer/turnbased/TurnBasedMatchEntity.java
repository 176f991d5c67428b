// Stand-in for the Play Games client API type of this name, written from its callers in this project.
package com.google.android.gms.games.multiplayer.turnbased;

import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.common.data.DataRow;

public final class TurnBasedMatchEntity extends DataRow implements TurnBasedMatch {
    public TurnBasedMatchEntity(DataHolder dataHolder, int row) {
        super(dataHolder, row);
    }

    @Override
    public TurnBasedMatch freeze() {
        return this;
    }

    @Override
    public String getMatchId() {
        return values.getString("external_match_id");
    }

    @Override
    public int getStatus() {
        return values.getInt("status");
    }

    @Override
    public int getTurnStatus() {
        return values.getInt("user_match_status");
    }

    @Override
    public byte[] getData() {
        return values.getByteArray("data");
    }

    @Override
    public String getPendingParticipantId() {
        return values.getString("pending_participant_external_id");
    }

    @Override
    public String getRematchId() {
        return values.getString("rematch_id");
    }
}
