package com.google.android.gms.games.internal.api;

import android.os.RemoteException;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.internal.GamesClientImpl;

class d_2 extends l {
  final String a;

  d_2(AchievementsImpl achievements, String id, GoogleApiClient client, String achievementId) {
    super(id, client);
    this.a = achievementId;
  }

  /**
   * Same zzb call and argument as in e, but with a null target instead of this call.
   */
  @Override
  public void a(GamesClientImpl gamesClient) throws RemoteException {
    // No result callback is passed.
    gamesClient.zzb(null, this.a);
  }
}
