/*
 * Wraps an achievement unlock as a Games API call; when run, it hands GamesClientImpl.zzb both
 * itself and the stored achievement id.
 */
package com.google.android.gms.games.internal.api;

import android.os.RemoteException;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.internal.GamesClientImpl;

class UnlockAchievementImmediateCall extends UpdateAchievementBase {
  final String a;

  /**
   * id is what UpdateAchievementBase reports for a failed call; achievementId, kept in a, is the
   * value sent.
   */
  UnlockAchievementImmediateCall(AchievementsImpl achievements, String id, GoogleApiClient client, String achievementId) {
    super(id, client);
    this.a = achievementId;
  }

  @Override
  public void a(GamesClientImpl gamesClient) throws RemoteException {
    // Unlike UnlockAchievementCall, this passes this call as the target for the same zzb call and argument.
    gamesClient.zzb(this, this.a);
  }
}
