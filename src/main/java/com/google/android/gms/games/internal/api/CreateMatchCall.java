/*
 * Starts a new turn-based match from a TurnBasedMatchConfig by passing it to the
 * GamesClientImpl.zza overload that takes a config.
 */
package com.google.android.gms.games.internal.api;

import android.os.RemoteException;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.internal.GamesClientImpl;
import com.google.android.gms.games.multiplayer.turnbased.TurnBasedMatchConfig;

/**
 * Sends the match config. The result comes from InitiateMatchBase as an InitiateMatchResult holding only a
 * status.
 */
class CreateMatchCall extends InitiateMatchBase {
  /**
   * Held by reference from construction and never reassigned; this same object is what zza
   * receives.
   */
  final TurnBasedMatchConfig a;

  CreateMatchCall(TurnBasedMultiplayerImpl multiplayer, GoogleApiClient client, TurnBasedMatchConfig matchConfig) {
    super(client);
    this.a = matchConfig;
  }

  @Override
  protected void a(GamesClientImpl gamesClient) throws RemoteException {
    // The config reference is forwarded as given and is not checked for null here.
    gamesClient.zza(this, this.a);
  }
}
