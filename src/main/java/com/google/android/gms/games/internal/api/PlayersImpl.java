/*
 * Entry points for player loads. Each method builds a new call object from its arguments, hands it
 * to GoogleApiClient.execute, and returns the PendingResult for a LoadPlayersResult. PlayersImpl
 * keeps no state, so calls never share data through it. Each pageSize parameter becomes the
 * maxResults or field a of the call it builds.
 */
package com.google.android.gms.games.internal.api;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.games.Players;

/** Player loads: one player, the pages of a collection, and the connected players. */
public final class PlayersImpl {
    public PendingResult<Players.LoadPlayersResult> loadPlayer(GoogleApiClient apiClient, String playerId, boolean forceReload) {
        return apiClient.execute(new LoadPlayerCall(this, apiClient, playerId, forceReload));
    }

    public PendingResult<Players.LoadPlayersResult> loadInvitablePlayers(GoogleApiClient apiClient, int pageSize, boolean forceReload) {
        return apiClient.execute(new LoadInvitablePlayersCall(this, apiClient, pageSize, forceReload));
    }

    /**
     * Has no forceReload parameter; the call it builds always sends false there.
     */
    public PendingResult<Players.LoadPlayersResult> loadMoreInvitablePlayers(GoogleApiClient apiClient, int pageSize) {
        return apiClient.execute(new LoadMoreInvitablePlayersCall(this, apiClient, pageSize));
    }

    public PendingResult<Players.LoadPlayersResult> loadRecentlyPlayedWithPlayers(GoogleApiClient apiClient, int pageSize, boolean forceReload) {
        return apiClient.execute(new LoadRecentlyPlayedWithPlayersCall(this, apiClient, pageSize, forceReload));
    }

    /**
     * Likewise takes no forceReload; the call it builds sends false in its place.
     */
    public PendingResult<Players.LoadPlayersResult> loadMoreRecentlyPlayedWithPlayers(GoogleApiClient apiClient, int pageSize) {
        return apiClient.execute(new LoadMoreRecentlyPlayedWithPlayersCall(this, apiClient, pageSize));
    }

    /**
     * The only load here with no id or page size, just the flag.
     */
    public PendingResult<Players.LoadPlayersResult> loadConnectedPlayers(GoogleApiClient apiClient, boolean forceReload) {
        return apiClient.execute(new LoadConnectedPlayersCall(this, apiClient, forceReload));
    }
}
