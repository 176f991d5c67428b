// Stand-in for the Play Games client API type of this name, written from its callers in this project.
package com.google.android.gms.games.social;

import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.common.data.DataRow;

public final class SocialInviteEntity extends DataRow implements SocialInvite {
    public SocialInviteEntity(DataHolder dataHolder, int row) {
        super(dataHolder, row);
    }

    public SocialInviteEntity(SocialInvite other) {
        super(other);
    }
}
