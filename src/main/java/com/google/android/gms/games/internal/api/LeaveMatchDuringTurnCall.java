package com.google.android.gms.games.internal.api;

import android.os.RemoteException;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.internal.GamesClientImpl;

class LeaveMatchDuringTurnCall extends LeaveMatchBase {
  final String a;
  final String b;

  LeaveMatchDuringTurnCall(TurnBasedMultiplayerImpl multiplayer, GoogleApiClient client, String matchId, String participantId) {
    super(client);
    this.a = matchId;
    this.b = participantId;
  }

  @Override
  protected void a(GamesClientImpl gamesClient) throws RemoteException {
    // Sends the match id, then the participant id. Both are strings, so swapping them still
    // compiles.
    gamesClient.zza(this, this.a, this.b);
  }
}
