// Stand-in for the Play Games client API type of this name, written from its callers in this project.
package com.google.android.gms.games;

import com.google.android.gms.common.api.Result;

public final class Notifications {
    public static final int NOTIFICATION_TYPE_MULTIPLAYER = 1;
    public static final int NOTIFICATION_TYPE_REQUEST = 2;
    public static final int NOTIFICATION_TYPES_ALL = 31;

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
