// Stand-in for the Play Games client API type of this name, written from its callers in this project.
package com.google.android.gms.games.multiplayer.turnbased;

import com.google.android.gms.common.api.Releasable;
import com.google.android.gms.common.api.Result;

/**
 * Only result types here; the library's TurnBasedMultiplayer is an interface with the match calls.
 */
public final class TurnBasedMultiplayer {
    private TurnBasedMultiplayer() {
    }

    public interface InitiateMatchResult extends Result {
        TurnBasedMatch getMatch();
    }

    public interface LeaveMatchResult extends Result {
        TurnBasedMatch getMatch();
    }

    public interface LoadMatchResult extends Result {
        TurnBasedMatch getMatch();
    }

    public interface UpdateMatchResult extends Result {
        TurnBasedMatch getMatch();
    }

    public interface CancelMatchResult extends Result {
        String getMatchId();
    }

    public interface LoadMatchesResult extends Result, Releasable {
        LoadMatchesResponse getMatches();
    }
}
