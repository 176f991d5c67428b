package com.google.android.gms.games.internal.api;

import android.os.RemoteException;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.internal.GamesClientImpl;
import com.google.android.gms.games.multiplayer.ParticipantResult;

/**
 * Like TakeTurnCall but without a pending participant id, so it uses the four-argument overload.
 */
class FinishMatchCall extends UpdateMatchBase {
  final byte[] b;
  final String a;
  final ParticipantResult[] c;

  FinishMatchCall(TurnBasedMultiplayerImpl multiplayer, GoogleApiClient client, String matchId, byte[] data, ParticipantResult[] results) {
    super(client);
    this.a = matchId;
    this.b = data;
    this.c = results;
  }

  @Override
  protected void a(GamesClientImpl gamesClient) throws RemoteException {
    // The order is match id, data, results, not the order the fields are declared.
    gamesClient.zza(this, this.a, this.b, this.c);
  }
}
