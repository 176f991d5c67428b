// Stand-in for the Play Games client API type of this name, written from its callers in this project.
package com.google.android.gms.games.multiplayer;

import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.common.data.DataRow;

public final class InvitationEntity extends DataRow implements Invitation {
    public InvitationEntity(DataHolder dataHolder, int row) {
        super(dataHolder, row);
    }

    @Override
    public Invitation freeze() {
        return this;
    }

    @Override
    public String getInvitationId() {
        return values.getString("external_invitation_id");
    }

    @Override
    public int getInvitationType() {
        return values.getInt("type");
    }
}
