/*
 * Wraps one turn of a turn-based match as a Games API call: the constructor stores the match id,
 * data, next participant and results, and running the call passes them with itself to
 * GamesClientImpl.zza. A failure becomes UpdateMatchBase's status-only result.
 */
package com.google.android.gms.games.internal.api;

import android.os.RemoteException;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.internal.GamesClientImpl;
import com.google.android.gms.games.multiplayer.ParticipantResult;

/**
 * Field names do not follow argument order: the call sends match id, data, pending participant,
 * then results.
 */
class TakeTurnCall extends UpdateMatchBase {
  final byte[] data;
  final String matchId;
  final String pendingParticipantId;
  final ParticipantResult[] results;

  /**
   * The TurnBasedMultiplayerImpl argument is not stored, and no argument is checked, so a null
   * data or results value is sent as given.
   */
  TakeTurnCall(TurnBasedMultiplayerImpl multiplayer, GoogleApiClient client, String matchId, byte[] data, String pendingParticipantId, ParticipantResult[] results) {
    super(client);
    this.matchId = matchId;
    this.data = data;
    this.pendingParticipantId = pendingParticipantId;
    this.results = results;
  }

  @Override
  protected void a(GamesClientImpl gamesClient) throws RemoteException {
    // Keep this argument order. Swapping the two strings would still compile.
    gamesClient.zza(this, this.matchId, this.data, this.pendingParticipantId, this.results);
  }
}
