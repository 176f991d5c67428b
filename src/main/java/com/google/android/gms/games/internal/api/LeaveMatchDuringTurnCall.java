/*
 * A leave-match request that carries a pending participant id next to the match id. Both strings
 * are fixed at construction and go, after this call, to the three-argument zza when a runs. The
 * result comes from LeaveMatchBase, as it does for LeaveMatchCall.
 */
package com.google.android.gms.games.internal.api;

import android.os.RemoteException;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.internal.GamesClientImpl;

class LeaveMatchDuringTurnCall extends LeaveMatchBase {
  final String matchId;
  final String pendingParticipantId;

  LeaveMatchDuringTurnCall(TurnBasedMultiplayerImpl multiplayer, GoogleApiClient client, String matchId, String pendingParticipantId) {
    super(client);
    this.matchId = matchId;
    this.pendingParticipantId = pendingParticipantId;
  }

  @Override
  protected void a(GamesClientImpl gamesClient) throws RemoteException {
    // Sends the match id, then the participant id. Both are strings, so swapping them still
    // compiles.
    gamesClient.zza(this, this.matchId, this.pendingParticipantId);
  }
}
