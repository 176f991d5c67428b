/*
 * Cancels a turn-based match by sending its own match id field to GamesClientImpl.zzf, with
 * CancelMatchBase supplying the result.
 */
package com.google.android.gms.games.internal.api;

import android.os.RemoteException;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.internal.GamesClientImpl;

class CancelMatchCall extends CancelMatchBase {
  /**
   * This field hides CancelMatchBase.a, so inside this class a means the id that is sent, not the
   * one that is reported.
   */
  final String a;

  CancelMatchCall(TurnBasedMultiplayerImpl multiplayer, String resultMatchId, GoogleApiClient client, String matchId) {
    // resultMatchId goes to CancelMatchBase and is what the result reports. matchId is what gets sent.
    super(resultMatchId, client);
    this.a = matchId;
  }

  @Override
  protected void a(GamesClientImpl gamesClient) throws RemoteException {
    gamesClient.zzf(this, this.a);
  }
}
