/*
 * A rematch request for one turn-based match. The match id is kept in field a and sent with this
 * call to GamesClientImpl.zzc when the a method runs.
 */
package com.google.android.gms.games.internal.api;

import android.os.RemoteException;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.internal.GamesClientImpl;

class RematchCall extends InitiateMatchBase {
  final String a;

  RematchCall(TurnBasedMultiplayerImpl multiplayer, GoogleApiClient client, String matchId) {
    super(client);
    this.a = matchId;
  }

  @Override
  protected void a(GamesClientImpl gamesClient) throws RemoteException {
    // Same argument as AcceptInvitationCall but goes through zzc. Both produce an InitiateMatchResult via InitiateMatchBase.
    gamesClient.zzc(this, this.a);
  }
}
