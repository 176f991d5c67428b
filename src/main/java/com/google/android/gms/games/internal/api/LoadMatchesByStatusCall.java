package com.google.android.gms.games.internal.api;

import android.os.RemoteException;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.internal.GamesClientImpl;

class LoadMatchesByStatusCall extends LoadMatchesBase {
  final int a;
  final int[] b;

  LoadMatchesByStatusCall(TurnBasedMultiplayerImpl multiplayer, GoogleApiClient client, int limit, int[] values) {
    super(client);
    this.a = limit;
    this.b = values;
  }

  @Override
  protected void a(GamesClientImpl gamesClient) throws RemoteException {
    // The limit and the array are forwarded unchanged, with no range or null check here.
    gamesClient.zza(this, this.a, this.b);
  }
}
