/*
 * Runs TurnBasedMultiplayerImpl through a connected GoogleApiClient backed by an in-memory
 * GamesService, with one opponent, "rival". Setup registers a match listener that logs received
 * matches with their first data byte, and logs removals. The tests then create, play, finish,
 * rematch, accept, leave and cancel matches, checking turn status, pending participant and data on
 * each returned match. A third test checks the status code of each refused call.
 */
package com.google.android.gms.games.internal.api;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.GamesStatusCodes;
import com.google.android.gms.games.multiplayer.turnbased.LoadMatchesResponse;
import com.google.android.gms.games.multiplayer.turnbased.OnTurnBasedMatchUpdateReceivedListener;
import com.google.android.gms.games.multiplayer.turnbased.TurnBasedMatch;
import com.google.android.gms.games.multiplayer.turnbased.TurnBasedMatchConfig;
import com.google.android.gms.games.multiplayer.turnbased.TurnBasedMultiplayer;
import com.google.android.gms.games.service.GamesService;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TurnBasedMultiplayerTest {
    private final GamesService service = new GamesService("me", "Me");
    private final GoogleApiClient client = new GoogleApiClient(service);
    private final TurnBasedMultiplayerImpl multiplayer = new TurnBasedMultiplayerImpl();
    private final List<String> events = new ArrayList<>();

    @Before
    public void connect() throws Exception {
        client.connect();
        // Registered during setup so matches pushed by the service or removed by cancel are logged
        // in every test.
        multiplayer.registerMatchUpdateListener(client, new OnTurnBasedMatchUpdateReceivedListener() {
            @Override
            public void onTurnBasedMatchReceived(TurnBasedMatch match) {
                // Reads data[0], so every match pushed to this listener in these tests carries at
                // least one byte.
                events.add("received " + match.getMatchId() + " " + match.getData()[0]);
            }

            @Override
            public void onTurnBasedMatchRemoved(String matchId) {
                events.add("removed " + matchId);
            }
        });
    }

    /**
     * Every created match has "rival" as its only invitee and begins on the local player's turn.
     */
    private TurnBasedMatch create() {
        return multiplayer.createMatch(client, new TurnBasedMatchConfig(new String[] {"rival"})).await().getMatch();
    }

    private static int status(com.google.android.gms.common.api.Result result) {
        return result.getStatus().getStatusCode();
    }

    @Test
    public void matchIsPlayedFinishedAndRematched() {
        TurnBasedMatch match = create();
        assertEquals(TurnBasedMatch.MATCH_TURN_STATUS_MY_TURN, match.getTurnStatus());
        // Passing the turn to rival makes rival the pending participant and turns the status to
        // their-turn.
        TurnBasedMatch passed = multiplayer.takeTurn(client, match.getMatchId(), new byte[] {1}, "rival").await().getMatch();
        assertEquals("rival", passed.getPendingParticipantId());
        assertEquals(TurnBasedMatch.MATCH_TURN_STATUS_THEIR_TURN, passed.getTurnStatus());

        // The service plays rival's turn, which pushes the match with data {2} to the listener and
        // stores the same data for loadMatch.
        service.playOpponentTurn(match.getMatchId(), new byte[] {2});
        assertEquals("received " + match.getMatchId() + " 2", events.get(0));
        assertArrayEquals(new byte[] {2}, multiplayer.loadMatch(client, match.getMatchId()).await().getMatch().getData());

        TurnBasedMatch finished = multiplayer.finishMatch(client, match.getMatchId(), new byte[] {3}).await().getMatch();
        assertEquals(TurnBasedMatch.MATCH_STATUS_COMPLETE, finished.getStatus());
        // The original match records the new match's id as its rematch id.
        TurnBasedMatch next = multiplayer.rematch(client, match.getMatchId()).await().getMatch();
        assertEquals(next.getMatchId(), multiplayer.loadMatch(client, match.getMatchId()).await().getMatch().getRematchId());

        // Only my-turn and complete matches are asked for, so the their-turn list is null; the
        // rematch is my-turn and the finished original is complete.
        TurnBasedMultiplayer.LoadMatchesResult loaded = multiplayer.loadMatchesByStatus(client, 0,
                TurnBasedMatch.MATCH_TURN_STATUS_MY_TURN, TurnBasedMatch.MATCH_TURN_STATUS_COMPLETE).await();
        LoadMatchesResponse matches = loaded.getMatches();
        assertEquals(next.getMatchId(), matches.getMyTurnMatches().get(0).getMatchId());
        assertEquals(match.getMatchId(), matches.getCompletedMatches().get(0).getMatchId());
        assertNull(matches.getTheirTurnMatches());
        loaded.release();
    }

    @Test
    public void invitationIsAcceptedAndMatchesAreLeftOrCanceled() {
        String invitationId = service.receiveMatchInvitation("rival", new byte[] {9});
        // Accepting rival's invitation gives the local player the turn, with the invitation's data
        // {9} as the match data.
        TurnBasedMatch accepted = multiplayer.acceptInvitation(client, invitationId).await().getMatch();
        assertEquals(TurnBasedMatch.MATCH_TURN_STATUS_MY_TURN, accepted.getTurnStatus());
        assertArrayEquals(new byte[] {9}, accepted.getData());

        TurnBasedMultiplayer.LeaveMatchResult leftDuringTurn = multiplayer.leaveMatchDuringTurn(client, accepted.getMatchId(), "rival").await();
        assertEquals(0, status(leftDuringTurn));
        assertEquals("rival", leftDuringTurn.getMatch().getPendingParticipantId());

        TurnBasedMatch other = create();
        // After passing the turn, leaving the match outside one's turn gives the complete turn
        // status.
        multiplayer.takeTurn(client, other.getMatchId(), new byte[] {1}, "rival").await();
        assertEquals(TurnBasedMatch.MATCH_TURN_STATUS_COMPLETE, multiplayer.leaveMatch(client, other.getMatchId()).await().getMatch().getTurnStatus());

        TurnBasedMatch third = create();
        TurnBasedMultiplayer.CancelMatchResult canceled = multiplayer.cancelMatch(client, third.getMatchId()).await();
        assertEquals(0, status(canceled));
        assertEquals(third.getMatchId(), canceled.getMatchId());
        // Cancel logs a removal, and it is events[0] because nothing else in this test pushes
        // events.
        assertEquals("removed " + third.getMatchId(), events.get(0));
    }

    @Test
    public void refusedMatchCallsAnswerWithTheirStatus() {
        TurnBasedMultiplayer.LoadMatchResult unknown = multiplayer.loadMatch(client, "nope").await();
        assertEquals(GamesStatusCodes.STATUS_MATCH_NOT_FOUND, status(unknown));
        assertNull(unknown.getMatch());
        // Canceling an unknown match still echoes the given id in its result.
        assertEquals("nope", multiplayer.cancelMatch(client, "nope").await().getMatchId());
        assertEquals(GamesStatusCodes.STATUS_MATCH_NOT_FOUND, status(multiplayer.acceptInvitation(client, "nope").await()));

        TurnBasedMatch match = create();
        // Passing the turn to someone who is not a participant is refused.
        assertEquals(GamesStatusCodes.STATUS_MATCH_ERROR_INVALID_PARTICIPANT_STATE,
                status(multiplayer.takeTurn(client, match.getMatchId(), null, "stranger").await()));
        // Right after creation it is still my turn, so leaveMatch (the not-my-turn variant) is
        // refused, and so is rematch on an unfinished match.
        assertEquals(GamesStatusCodes.STATUS_MATCH_ERROR_INVALID_MATCH_STATE, status(multiplayer.leaveMatch(client, match.getMatchId()).await()));
        assertEquals(GamesStatusCodes.STATUS_MATCH_ERROR_INVALID_MATCH_STATE, status(multiplayer.rematch(client, match.getMatchId()).await()));
        // Once the turn has passed to rival, taking another turn is refused as an invalid match
        // state.
        multiplayer.takeTurn(client, match.getMatchId(), null, "rival").await();
        assertEquals(GamesStatusCodes.STATUS_MATCH_ERROR_INVALID_MATCH_STATE,
                status(multiplayer.takeTurn(client, match.getMatchId(), null, "me").await()));
        // Rival plays so the local player can finish; the first rematch succeeds and a second one
        // is refused as already rematched.
        service.playOpponentTurn(match.getMatchId(), new byte[] {1});
        multiplayer.finishMatch(client, match.getMatchId(), null).await();
        multiplayer.rematch(client, match.getMatchId()).await();
        assertEquals(GamesStatusCodes.STATUS_MATCH_ERROR_ALREADY_REMATCHED, status(multiplayer.rematch(client, match.getMatchId()).await()));
    }
}
