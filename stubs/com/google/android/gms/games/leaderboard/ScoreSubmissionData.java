// Stand-in for the Play Games client API type of this name, written from its callers in this project.
package com.google.android.gms.games.leaderboard;

import android.os.Bundle;
import com.google.android.gms.common.data.DataHolder;

public final class ScoreSubmissionData {
    private final Bundle values;

    public ScoreSubmissionData(DataHolder dataHolder) {
        this.values = dataHolder.getCount() > 0 ? dataHolder.getRow(0) : new Bundle();
    }

    public String getLeaderboardId() {
        return values.getString("external_leaderboard_id");
    }

    /** Whether the submitted score is the player's new best. */
    public boolean isNewBest() {
        return values.getBoolean("new_best");
    }
}
