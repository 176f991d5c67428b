// Stand-in for the Play Games client API type of this name, written from its callers in this project.
package com.google.android.gms.games.social;

import com.google.android.gms.common.data.AbstractDataBuffer;
import com.google.android.gms.common.data.DataHolder;

public final class SocialInviteBuffer extends AbstractDataBuffer {
    public SocialInviteBuffer(DataHolder dataHolder) {
        super(dataHolder);
    }

    public SocialInvite get(int position) {
        return new SocialInviteEntity(mDataHolder, position);
    }
}
