/*
 * Supplies the cancel-match result. zzc hands its Status to a, which wraps it together with this
 * call in a FailedCancelMatchResult so that the result can read the match id back.
 */
package com.google.android.gms.games.internal.api;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.multiplayer.turnbased.TurnBasedMultiplayer;

/**
 * Base for cancel calls. It keeps the match id so the result can report it whatever the status.
 */
abstract class CancelMatchBase extends Games.BaseGamesApiMethodImpl {
  /**
   * Read back by FailedCancelMatchResult.getMatchId, and nowhere else in this class.
   */
  final String a;

  /**
   * Subclasses pass here the id that the result will report, which need not be the id they send.
   */
  public CancelMatchBase(String matchId, GoogleApiClient client) {
    super(client);
    this.a = matchId;
  }

  /**
   * Passes this call itself rather than the id, so the result reads field a each time getMatchId
   * runs.
   */
  public TurnBasedMultiplayer.CancelMatchResult a(Status status) {
    return new FailedCancelMatchResult(this, status);
  }

  @Override
  public Result zzc(Status status) {
    return a(status);
  }
}
