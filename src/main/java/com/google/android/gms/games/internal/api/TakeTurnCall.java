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
  final byte[] b;
  final String a;
  final String c;
  final ParticipantResult[] d;

  TakeTurnCall(TurnBasedMultiplayerImpl multiplayer, GoogleApiClient client, String matchId, byte[] data, String pendingParticipantId, ParticipantResult[] results) {
    super(client);
    this.a = matchId;
    this.b = data;
    this.c = pendingParticipantId;
    this.d = results;
  }

  @Override
  protected void a(GamesClientImpl gamesClient) throws RemoteException {
    // Keep this argument order. Swapping the two strings would still compile.
    gamesClient.zza(this, this.a, this.b, this.c, this.d);
  }
}
