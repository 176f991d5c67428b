package com.google.android.gms.games.internal;

import com.google.android.gms.common.internal.zzac;
import com.google.android.gms.games.achievement.Achievements;
import com.google.android.gms.internal.sq;

final class AchievementUpdateCallback extends AbstractGamesCallbacks {
  private final sq<Achievements.UpdateAchievementResult> holder;

  AchievementUpdateCallback(sq<Achievements.UpdateAchievementResult> resultHolder) {
    this.holder = zzac.zzb(resultHolder, "Holder must not be null");
  }

    /**
     * Delivers the status code and achievement id, unchanged, to the holder as one UpdateAchievementResultImpl result.
     */
    public void zzi(int status, String achievementId) {
        this.holder.setResult(new UpdateAchievementResultImpl(status, achievementId));
    }
}
