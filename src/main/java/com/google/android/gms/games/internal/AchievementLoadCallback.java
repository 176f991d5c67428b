package com.google.android.gms.games.internal;

import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.common.internal.zzac;
import com.google.android.gms.games.achievement.Achievements;
import com.google.android.gms.internal.sq;

final class AchievementLoadCallback extends AbstractGamesCallbacks {
  private final sq<Achievements.LoadAchievementsResult> holder;

  AchievementLoadCallback(sq<Achievements.LoadAchievementsResult> resultHolder) {
    this.holder = zzac.zzb(resultHolder, "Holder must not be null");
  }

    /**
     * Hands the DataHolder to LoadAchievementsResultImpl unchanged and sets that as the result; nothing here closes it.
     */
    public void zzh(DataHolder data) {
        this.holder.setResult(new LoadAchievementsResultImpl(data));
    }
}
