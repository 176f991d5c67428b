/*
 * Finishes a turn-based match by sending its id, final match data and participant results to
 * GamesClientImpl.zza, with UpdateMatchBase supplying the result.
 */
package com.google.android.gms.games.internal.api;

import android.os.RemoteException;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.internal.GamesClientImpl;
import com.google.android.gms.games.multiplayer.ParticipantResult;

/**
 * Like TakeTurnCall but without a pending participant id, so it uses the four-argument overload.
 */
class FinishMatchCall extends UpdateMatchBase {
  /**
   * The data array and results array are kept by reference, with no copy or null check, so zza
   * receives the caller's own arrays.
   */
  final byte[] data;
  final String matchId;
  final ParticipantResult[] results;

  FinishMatchCall(TurnBasedMultiplayerImpl multiplayer, GoogleApiClient client, String matchId, byte[] data, ParticipantResult[] results) {
    super(client);
    this.matchId = matchId;
    this.data = data;
    this.results = results;
  }

  @Override
  protected void a(GamesClientImpl gamesClient) throws RemoteException {
    // The order is match id, data, results, not the order the fields are declared.
    gamesClient.zza(this, this.matchId, this.data, this.results);
  }
}
