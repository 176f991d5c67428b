// Stand-in for the Play Games client API type of this name, written from its callers in this project.
package com.google.android.gms.games.leaderboard;

import android.os.Bundle;
import com.google.android.gms.common.data.DataHolder;

public final class ScoreSubmissionData {
    private final Bundle values;

    public ScoreSubmissionData(DataHolder dataHolder) {
        this.values = dataHolder.getCount() > 0 ? dataHolder.getRow(0) : new Bundle();
    }
}
