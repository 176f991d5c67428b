// Stand-in for the Play Games client API type of this name, written from its callers in this project.
package com.google.android.gms.games.multiplayer;

import com.google.android.gms.common.data.AbstractDataBuffer;
import com.google.android.gms.common.data.DataHolder;

public final class InvitationBuffer extends AbstractDataBuffer {
    public InvitationBuffer(DataHolder dataHolder) {
        super(dataHolder);
    }

    public Invitation get(int position) {
        return new InvitationEntity(mDataHolder, position);
    }
}
