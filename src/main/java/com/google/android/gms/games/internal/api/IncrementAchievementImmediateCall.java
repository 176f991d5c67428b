/*
 * Holds one achievement increment whose id and step count are fixed at construction. When a runs,
 * zza gets this object first and then both values, whereas IncrementAchievementCall sends null in
 * that slot. The leading id string goes only to UpdateAchievementBase.
 */
package com.google.android.gms.games.internal.api;

import android.os.RemoteException;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.internal.GamesClientImpl;

class IncrementAchievementImmediateCall extends UpdateAchievementBase {
  final String achievementId;
  final int steps;

  IncrementAchievementImmediateCall(AchievementsImpl achievements, String id, GoogleApiClient client, String achievementId, int steps) {
    super(id, client);
    this.achievementId = achievementId;
    this.steps = steps;
  }

  @Override
  public void a(GamesClientImpl gamesClient) throws RemoteException {
    // Passes this call as the target with the id and step count. Neither is validated here.
    gamesClient.zza(this, this.achievementId, this.steps);
  }
}
