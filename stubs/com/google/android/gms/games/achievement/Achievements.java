// Stand-in for the Play Games client API type of this name, written from its callers in this project.
package com.google.android.gms.games.achievement;

import com.google.android.gms.common.api.Releasable;
import com.google.android.gms.common.api.Result;

public final class Achievements {
    private Achievements() {
    }

    public interface UpdateAchievementResult extends Result {
        String getAchievementId();
    }

    public interface LoadAchievementsResult extends Result, Releasable {
        AchievementBuffer getAchievements();
    }
}
