/*
 * Tests GamesClientImpl's invitation handling and event counters. A registered listener logs every
 * received and removed invitation, so the test can check the order of notifications. It also
 * checks that each of the four invitations is removed exactly once, by a decline or dismiss of its
 * own kind. Event increments stay on the client until flushEventIncrements sends them to the
 * service, where loadEvents reads them.
 */
package com.google.android.gms.games.internal;

import static com.google.android.gms.games.internal.Calls.result;
import static org.junit.Assert.assertEquals;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.GamesStatusCodes;
import com.google.android.gms.games.event.EventBuffer;
import com.google.android.gms.games.event.Events;
import com.google.android.gms.games.multiplayer.Invitation;
import com.google.android.gms.games.multiplayer.InvitationBuffer;
import com.google.android.gms.games.multiplayer.Invitations;
import com.google.android.gms.games.multiplayer.OnInvitationReceivedListener;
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
public class InvitationsEventsTest {
    private final GamesService service = new GamesService("me", "Me");
    private GamesClientImpl games;

    @Before
    public void connect() {
        games = Calls.connect(service);
    }

    /**
     * Shorthand for calls whose result is a bare Status.
     */
    private int status(Calls.Call<Status> call) throws Exception {
        return Calls.<Status>result(call).getStatusCode();
    }

    @Test
    public void invitationsAreReceivedLoadedDeclinedDismissedAndRemoved() throws Exception {
        final List<String> heard = new ArrayList<>();
        games.registerInvitationListener(new OnInvitationReceivedListener() {
            @Override public void onInvitationReceived(Invitation invitation) {
                heard.add("received " + invitation.getInvitationId());
            }

            @Override public void onInvitationRemoved(String invitationId) {
                heard.add("removed " + invitationId);
            }
        });
        // Two turn-based invitations from ann, then two room invitations from bob. The load lists
        // them in arrival order, so index 0 is turn-based and index 3 is the second room
        // invitation.
        String[] turnBased = {service.receiveMatchInvitation("ann", new byte[] {1}), service.receiveMatchInvitation("ann", new byte[] {2})};
        String[] rooms = {service.receiveRoomInvitation("bob"), service.receiveRoomInvitation("bob")};
        InvitationBuffer loaded = Calls.<Invitations.LoadInvitationsResult>result(h -> games.loadInvitations(h)).getInvitations();
        assertEquals(4, loaded.getCount());
        assertEquals(Invitation.INVITATION_TYPE_TURN_BASED, loaded.get(0).getInvitationType());
        assertEquals(rooms[1], loaded.get(3).getInvitationId());

        int invalid = GamesStatusCodes.STATUS_MULTIPLAYER_ERROR_INVALID_OPERATION;
        // Declining or dismissing with the wrong kind returns INVALID_OPERATION and removes
        // nothing; each invitation is still removed later by the matching call.
        assertEquals(invalid, status(h -> games.declineTurnBasedInvitation(h, rooms[0])));
        assertEquals(invalid, status(h -> games.dismissRoomInvitation(h, turnBased[0])));
        // Each matching decline or dismiss succeeds once and removes its invitation.
        assertEquals(0, status(h -> games.declineTurnBasedInvitation(h, turnBased[0])));
        assertEquals(0, status(h -> games.dismissTurnBasedInvitation(h, turnBased[1])));
        assertEquals(0, status(h -> games.declineRoomInvitation(h, rooms[0])));
        assertEquals(0, status(h -> games.dismissRoomInvitation(h, rooms[1])));
        // Repeating a call on an invitation that is already gone is INVALID_OPERATION too.
        assertEquals(invalid, status(h -> games.declineRoomInvitation(h, rooms[0])));
        assertEquals(invalid, status(h -> games.dismissTurnBasedInvitation(h, turnBased[1])));
        assertEquals(0, Calls.<Invitations.LoadInvitationsResult>result(h -> games.loadInvitations(h)).getInvitations().getCount());
        // Four received, then four removed, in the order of the successful calls; the refused
        // calls notified nothing.
        assertEquals("[received " + turnBased[0] + ", received " + turnBased[1] + ", received " + rooms[0] + ", received " + rooms[1]
                + ", removed " + turnBased[0] + ", removed " + turnBased[1] + ", removed " + rooms[0] + ", removed " + rooms[1] + "]",
                heard.toString());

        // The call's result is an InitiateMatchResult; a config with an empty player array is
        // enough to get a match id out of it.
        String matchId = Calls.<TurnBasedMultiplayer.InitiateMatchResult>result(
                h -> games.zza(h, new TurnBasedMatchConfig(new String[0]))).getMatch().getMatchId();
        assertEquals(0, status(h -> games.dismissTurnBasedMatch(h, matchId)));
        // The match was dismissed, so dismissing it again gives MATCH_NOT_FOUND.
        assertEquals(GamesStatusCodes.STATUS_MATCH_NOT_FOUND, status(h -> games.dismissTurnBasedMatch(h, matchId)));
    }

    /**
     * Loads the events again on every call and reads the value at index: 0 is kills and 1 is
     * deaths, as the assertions below show.
     */
    private long value(int index) throws Exception {
        EventBuffer events = Calls.<Events.LoadEventsResult>result(h -> games.loadEvents(h, false)).getEvents();
        return events.get(index).getValue();
    }

    @Test
    public void eventIncrementsAreBatchedUntilFlushed() throws Exception {
        service.defineEvent("kills");
        service.defineEvent("deaths");
        // Kills gets 2 and 3, and an undefined event gets 1; nothing is flushed yet, so kills
        // still reads 0.
        games.incrementEvent("kills", 2);
        games.incrementEvent("kills", 3);
        games.incrementEvent("unknown", 1);
        assertEquals(0, value(0));
        // The second flush adds nothing, so kills is 2 + 3 = 5, not 10, and deaths stays 0.
        games.flushEventIncrements();
        games.flushEventIncrements();
        assertEquals(5, value(0));
        assertEquals(0, value(1));
        games.incrementEvent("deaths", 1);
        games.flushEventIncrements();
        // With true as well, kills is listed first and both events are returned; deaths reads 1
        // after its own flush.
        assertEquals("kills", Calls.<Events.LoadEventsResult>result(h -> games.loadEvents(h, true)).getEvents().get(0).getEventId());
        assertEquals(1, value(1));
        assertEquals(2, Calls.<Events.LoadEventsResult>result(h -> games.loadEvents(h, true)).getEvents().getCount());
    }
}
