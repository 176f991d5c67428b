/*
 * A match load filtered by a sort order and an array of turn statuses. Both are fixed at
 * construction and passed after this call to zza.
 */
package com.google.android.gms.games.internal.api;

import android.os.RemoteException;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.internal.GamesClientImpl;

class LoadMatchesByStatusCall extends LoadMatchesBase {
  final int invitationSortOrder;
  /**
   * Holds the caller's array reference, not a copy, so later edits to that array are seen when a
   * runs.
   */
  final int[] matchTurnStatuses;

  LoadMatchesByStatusCall(TurnBasedMultiplayerImpl multiplayer, GoogleApiClient client, int invitationSortOrder, int[] matchTurnStatuses) {
    super(client);
    this.invitationSortOrder = invitationSortOrder;
    this.matchTurnStatuses = matchTurnStatuses;
  }

  @Override
  protected void a(GamesClientImpl gamesClient) throws RemoteException {
    // The sort order and the array are forwarded unchanged, with no range or null check here.
    gamesClient.zza(this, this.invitationSortOrder, this.matchTurnStatuses);
  }
}
