// Stand-in for the Play Games client API type of this name, written from its callers in this project.
package com.google.android.gms.games.social;

import com.google.android.gms.common.api.Releasable;
import com.google.android.gms.common.api.Result;

public final class Social {
    private Social() {
    }

    public interface InviteUpdateResult extends Result, Releasable {
    }

    public interface LoadInvitesResult extends Result, Releasable {
    }
}
