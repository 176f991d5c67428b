/*
 * Loads one turn-based match by id. The id is kept in field a at construction and sent, together
 * with this call, to GamesClientImpl.zzg when the a method runs.
 */
package com.google.android.gms.games.internal.api;

import android.os.RemoteException;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.internal.GamesClientImpl;

class LoadMatchCall extends LoadMatchBase {
  final String a;

  LoadMatchCall(TurnBasedMultiplayerImpl multiplayer, GoogleApiClient client, String matchId) {
    super(client);
    this.a = matchId;
  }

  @Override
  protected void a(GamesClientImpl gamesClient) throws RemoteException {
    // Forwards the match id. The answer is built by LoadMatchBase as a LoadMatchResult whose match is null.
    gamesClient.zzg(this, this.a);
  }
}
