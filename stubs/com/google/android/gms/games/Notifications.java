// Stand-in for the Play Games client API type of this name, written from its callers in this project.
package com.google.android.gms.games;

import com.google.android.gms.common.api.Result;

public final class Notifications {
    private Notifications() {
    }

    public interface InboxCountResult extends Result {
    }

    public interface GameMuteStatusLoadResult extends Result {
    }

    public interface GameMuteStatusChangeResult extends Result {
    }

    public interface ContactSettingLoadResult extends Result {
    }
}
