/*
 * A leave request for one turn-based match. The constructor keeps the match id in field a, and the
 * a method sends this call and that id to GamesClientImpl.zze. LeaveMatchDuringTurnCall takes the
 * zza route instead.
 */
package com.google.android.gms.games.internal.api;

import android.os.RemoteException;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.internal.GamesClientImpl;

class LeaveMatchCall extends LeaveMatchBase {
  final String a;

  LeaveMatchCall(TurnBasedMultiplayerImpl multiplayer, GoogleApiClient client, String matchId) {
    super(client);
    this.a = matchId;
  }

  @Override
  protected void a(GamesClientImpl gamesClient) throws RemoteException {
    // The result comes from LeaveMatchBase as a LeaveMatchResult, whose match is always null.
    gamesClient.zze(this, this.a);
  }
}
