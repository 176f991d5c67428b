/*
 * Entry points for turn-based matches: every method but the last builds a call object from its
 * arguments, queues it with GoogleApiClient.execute and returns the PendingResult typed by that
 * call's result. The class holds no state. Listener registration instead goes straight to the
 * client's games client, takes effect during the call and can throw RemoteException to the caller.
 */
package com.google.android.gms.games.internal.api;

import android.os.RemoteException;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.games.multiplayer.ParticipantResult;
import com.google.android.gms.games.multiplayer.turnbased.OnTurnBasedMatchUpdateReceivedListener;
import com.google.android.gms.games.multiplayer.turnbased.TurnBasedMatchConfig;
import com.google.android.gms.games.multiplayer.turnbased.TurnBasedMultiplayer;

/** Turn-based match calls. */
public final class TurnBasedMultiplayerImpl {
    public PendingResult<TurnBasedMultiplayer.InitiateMatchResult> createMatch(GoogleApiClient apiClient, TurnBasedMatchConfig config) {
        return apiClient.execute(new CreateMatchCall(this, apiClient, config));
    }

    public PendingResult<TurnBasedMultiplayer.LoadMatchResult> loadMatch(GoogleApiClient apiClient, String matchId) {
        return apiClient.execute(new LoadMatchCall(this, apiClient, matchId));
    }

    /**
     * Answers with InitiateMatchResult, the same type as createMatch and acceptInvitation.
     */
    public PendingResult<TurnBasedMultiplayer.InitiateMatchResult> rematch(GoogleApiClient apiClient, String matchId) {
        return apiClient.execute(new RematchCall(this, apiClient, matchId));
    }

    public PendingResult<TurnBasedMultiplayer.InitiateMatchResult> acceptInvitation(GoogleApiClient apiClient, String invitationId) {
        return apiClient.execute(new AcceptInvitationCall(this, apiClient, invitationId));
    }

    /**
     * results is varargs, so calling with no results passes an empty array rather than null on to
     * TakeTurnCall.
     */
    public PendingResult<TurnBasedMultiplayer.UpdateMatchResult> takeTurn(GoogleApiClient apiClient, String matchId, byte[] matchData, String pendingParticipantId, ParticipantResult... results) {
        return apiClient.execute(new TakeTurnCall(this, apiClient, matchId, matchData, pendingParticipantId, results));
    }

    /**
     * Unlike takeTurn there is no pending participant; results is again varargs and empty when
     * none are given.
     */
    public PendingResult<TurnBasedMultiplayer.UpdateMatchResult> finishMatch(GoogleApiClient apiClient, String matchId, byte[] matchData, ParticipantResult... results) {
        return apiClient.execute(new FinishMatchCall(this, apiClient, matchId, matchData, results));
    }

    public PendingResult<TurnBasedMultiplayer.LeaveMatchResult> leaveMatch(GoogleApiClient apiClient, String matchId) {
        return apiClient.execute(new LeaveMatchCall(this, apiClient, matchId));
    }

    /**
     * Answers with a LeaveMatchResult like leaveMatch, but also names the participant who plays
     * next.
     */
    public PendingResult<TurnBasedMultiplayer.LeaveMatchResult> leaveMatchDuringTurn(GoogleApiClient apiClient, String matchId, String pendingParticipantId) {
        return apiClient.execute(new LeaveMatchDuringTurnCall(this, apiClient, matchId, pendingParticipantId));
    }

    public PendingResult<TurnBasedMultiplayer.CancelMatchResult> cancelMatch(GoogleApiClient apiClient, String matchId) {
        return apiClient.execute(new CancelMatchCall(this, matchId, apiClient, matchId));
    }

    /**
     * matchTurnStatuses is varargs, so with none given the call gets an empty array;
     * invitationSortOrder is passed unchanged.
     */
    public PendingResult<TurnBasedMultiplayer.LoadMatchesResult> loadMatchesByStatus(GoogleApiClient apiClient, int invitationSortOrder, int... matchTurnStatuses) {
        return apiClient.execute(new LoadMatchesByStatusCall(this, apiClient, invitationSortOrder, matchTurnStatuses));
    }

    /**
     * Not queued through execute, so there is no PendingResult to wait on; registration happens in
     * this call.
     */
    public void registerMatchUpdateListener(GoogleApiClient apiClient, OnTurnBasedMatchUpdateReceivedListener listener) throws RemoteException {
        apiClient.getGamesClient().registerMatchUpdateListener(listener);
    }
}
