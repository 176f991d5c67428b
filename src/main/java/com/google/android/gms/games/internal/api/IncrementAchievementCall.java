/*
 * Carries one achievement increment. The constructor keeps the achievement id and the step count,
 * and a later sends both to GamesClientImpl.zza behind a null first argument. The first id string
 * goes only to UpdateAchievementBase.
 */
package com.google.android.gms.games.internal.api;

import android.os.RemoteException;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.internal.GamesClientImpl;

class IncrementAchievementCall extends UpdateAchievementBase {
  final String achievementId;
  /**
   * Sent as given, so zero or negative counts are not caught here.
   */
  final int steps;

  IncrementAchievementCall(AchievementsImpl achievements, String id, GoogleApiClient client, String achievementId, int steps) {
    super(id, client);
    this.achievementId = achievementId;
    this.steps = steps;
  }

  /**
   * Same arguments as IncrementAchievementImmediateCall, but the null target means this call itself is not handed to zza.
   */
  @Override
  public void a(GamesClientImpl gamesClient) throws RemoteException {
    // No result callback is passed.
    gamesClient.zza(null, this.achievementId, this.steps);
  }
}
