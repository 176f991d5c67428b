// Stand-in for the Play Games client API type of this name, written from its callers in this project.
package com.google.android.gms.games.multiplayer.turnbased;

import android.os.Bundle;
import com.google.android.gms.common.data.DataHolder;

/** The matches of a load, one DataHolder per turn status, under the keys below. */
public final class LoadMatchesResponse {
    public static final String KEY_MY_TURN = "TURN_STATUS_MY_TURN";
    public static final String KEY_THEIR_TURN = "TURN_STATUS_THEIR_TURN";
    public static final String KEY_COMPLETE = "TURN_STATUS_COMPLETE";

    private final TurnBasedMatchBuffer myTurn;
    private final TurnBasedMatchBuffer theirTurn;
    private final TurnBasedMatchBuffer completed;

    /**
     * Only the three match lists are read here, while Play services' LoadMatchesResponse also
     * reads the load's invitations and offers them through getInvitations.
     */
    public LoadMatchesResponse(Bundle bundle) {
        this.myTurn = buffer(bundle, KEY_MY_TURN);
        this.theirTurn = buffer(bundle, KEY_THEIR_TURN);
        this.completed = buffer(bundle, KEY_COMPLETE);
    }

    private static TurnBasedMatchBuffer buffer(Bundle bundle, String key) {
        DataHolder dataHolder = bundle.getParcelable(key);
        return dataHolder == null ? null : new TurnBasedMatchBuffer(dataHolder);
    }

    public TurnBasedMatchBuffer getMyTurnMatches() {
        return myTurn;
    }

    public TurnBasedMatchBuffer getTheirTurnMatches() {
        return theirTurn;
    }

    public TurnBasedMatchBuffer getCompletedMatches() {
        return completed;
    }

    public void release() {
        for (TurnBasedMatchBuffer buffer : new TurnBasedMatchBuffer[] {myTurn, theirTurn, completed}) {
            if (buffer != null) {
                buffer.release();
            }
        }
    }
}
