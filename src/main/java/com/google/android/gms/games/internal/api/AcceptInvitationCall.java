/*
 * Accepts a turn-based match invitation by sending the stored match id through
 * GamesClientImpl.zzd, with InitiateMatchBase supplying the result type.
 */
package com.google.android.gms.games.internal.api;

import android.os.RemoteException;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.internal.GamesClientImpl;

class AcceptInvitationCall extends InitiateMatchBase {
  /**
   * The match id that a sends; it is set once in the constructor and never changed.
   */
  final String a;

  AcceptInvitationCall(TurnBasedMultiplayerImpl multiplayer, GoogleApiClient client, String matchId) {
    super(client);
    this.a = matchId;
  }

  @Override
  protected void a(GamesClientImpl gamesClient) throws RemoteException {
    // Differs from RematchCall only in calling zzd. The match id is passed unchanged.
    gamesClient.zzd(this, this.a);
  }
}
