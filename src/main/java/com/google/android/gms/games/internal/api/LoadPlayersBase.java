/*
 * Parent of every player load: LoadPlayerCall, the invitable and recently-played-with loads, and
 * LoadConnectedPlayersCall. Subclasses add only the request step. a(Status) pairs a status with
 * this call, and zzc returns that same value as a Result.
 */
package com.google.android.gms.games.internal.api;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.Players;

/**
 * Shared base for the player loads; zzc routes every status through a(Status), so all subclasses
 * end with a FailedLoadPlayersResult.
 */
abstract class LoadPlayersBase extends Games.BaseGamesApiMethodImpl {
    LoadPlayersBase(GoogleApiClient apiClient) {
        super(apiClient);
    }

    public Players.LoadPlayersResult a(Status status) {
        return new FailedLoadPlayersResult(this, status);
    }

    @Override
    public Result zzc(Status status) {
        return this.a(status);
    }
}
