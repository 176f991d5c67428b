/*
 * Wraps an achievement unlock as a Games API call; when run, it passes the stored achievement id
 * to GamesClientImpl.zzb, and UpdateAchievementBase builds any failure result.
 */
package com.google.android.gms.games.internal.api;

import android.os.RemoteException;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.internal.GamesClientImpl;

class UnlockAchievementCall extends UpdateAchievementBase {
  final String a;

  /**
   * id goes to the base and comes back from a failed result's getAchievementId; achievementId,
   * kept in a, is what is sent.
   */
  UnlockAchievementCall(AchievementsImpl achievements, String id, GoogleApiClient client, String achievementId) {
    super(id, client);
    this.a = achievementId;
  }

  /**
   * Same zzb call and argument as in UnlockAchievementImmediateCall, but with a null target instead of this call.
   */
  @Override
  public void a(GamesClientImpl gamesClient) throws RemoteException {
    // No result callback is passed.
    gamesClient.zzb(null, this.a);
  }
}
