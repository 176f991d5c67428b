// Stand-in for the Play Games client API type of this name, written from its callers in this project.
package com.google.android.gms.games.leaderboard;

import com.google.android.gms.common.api.Releasable;
import com.google.android.gms.common.api.Result;

public final class Leaderboards {
    private Leaderboards() {
    }

    public interface LeaderboardMetadataResult extends Result, Releasable {
        LeaderboardBuffer getLeaderboards();
    }

    public interface LoadScoresResult extends Result, Releasable {
        Leaderboard getLeaderboard();

        LeaderboardScoreBuffer getScores();
    }

    public interface LoadPlayerScoreResult extends Result {
        LeaderboardScore getScore();
    }

    public interface SubmitScoreResult extends Result, Releasable {
        ScoreSubmissionData getScoreData();
    }
}
