/*
 * Wraps setting an achievement's step count as a Games API call; when run, it sends the stored id
 * and step count through GamesClientImpl.zzb, and UpdateAchievementBase builds any failure result.
 */
package com.google.android.gms.games.internal.api;

import android.os.RemoteException;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.internal.GamesClientImpl;

class SetAchievementStepsCall extends UpdateAchievementBase {
  final String achievementId;
  final int steps;

  /**
   * id goes to the base and is what a failed result reports as its achievement id; steps is passed
   * on unchanged, with no range check here.
   */
  SetAchievementStepsCall(AchievementsImpl achievements, String id, GoogleApiClient client, String achievementId, int steps) {
    super(id, client);
    this.achievementId = achievementId;
    this.steps = steps;
  }

  /**
   * Unlike IncrementAchievementCall, this goes through zzb. Both pass a null target instead of this call.
   */
  @Override
  public void a(GamesClientImpl gamesClient) throws RemoteException {
    // No result callback is passed.
    gamesClient.zzb(null, this.achievementId, this.steps);
  }
}
