/*
 * Drives the real-time room calls of a connected GamesClientImpl against an in-memory GamesService
 * and checks the exact sequence of callbacks they cause. One Recorder is passed as the room,
 * room-status and message listener. It appends every event as text to the shared heard list and
 * keeps roomId pointing at the latest room it was told about, which later service calls and the
 * send helper use as their target. Each test interleaves client calls with service-side actions by
 * the other players, then compares heard as one string, so both which events fire and their order
 * are asserted.
 */
package com.google.android.gms.games.internal;

import static org.junit.Assert.assertEquals;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.multiplayer.Invitation;
import com.google.android.gms.games.multiplayer.OnInvitationReceivedListener;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMessage;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMessageReceivedListener;
import com.google.android.gms.games.multiplayer.realtime.Room;
import com.google.android.gms.games.multiplayer.realtime.RoomStatusUpdateListener;
import com.google.android.gms.games.multiplayer.realtime.RoomUpdateListener;
import com.google.android.gms.games.service.GamesService;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RealTimeRoomsTest {
    /**
     * A fresh service per test instance, with the local player "me"; the players added in setup
     * join it as remote participants.
     */
    private final GamesService service = new GamesService("me", "Me");
    /**
     * Shared by the recorder, the send callback and the invitation listener; its insertion order
     * is exactly what the final assertions compare.
     */
    private final List<String> heard = new ArrayList<>();
    private GamesClientImpl games;
    /**
     * Written only by Recorder.room, so after a callback with a null room it still names the last
     * room that was reported.
     */
    private String roomId;

    /** Records every room, status and message event as "event roomId/status [ids]". */
    private final class Recorder implements RoomUpdateListener, RoomStatusUpdateListener, RealTimeMessageReceivedListener {
        /**
         * Formats "event status roomId/roomStatus", or "event status null" for a missing room; a
         * creation callback with status 0 for room R in status 0 becomes "created 0 R/0".
         */
        private void room(String event, int statusCode, Room room) {
            heard.add(event + " " + statusCode + " " + (room == null ? null : room.getRoomId() + "/" + room.getStatus()));
            // Keeping the old id on a null room matters in the second test: the refused second
            // join reports "joined 6004 null" and must not erase the joined room's id.
            roomId = room == null ? roomId : room.getRoomId();
        }

        /**
         * Assumes a non-null room, unlike room(); every peer callback in these tests carries one.
         */
        private void peers(String event, Room room, List<String> ids) {
            heard.add(event + " " + room.getRoomId() + " " + ids);
        }

        @Override public void onRoomCreated(int statusCode, Room room) { room("created", statusCode, room); }
        @Override public void onJoinedRoom(int statusCode, Room room) { room("joined", statusCode, room); }
        @Override public void onLeftRoom(int statusCode, String id) { heard.add("left " + statusCode + " " + id); }
        @Override public void onRoomConnected(int statusCode, Room room) { room("roomConnected", statusCode, room); }
        /**
         * Status-less callbacks record 0 so that every room line has the same three-part shape.
         */
        @Override public void onRoomConnecting(Room room) { room("connecting", 0, room); }
        @Override public void onRoomAutoMatching(Room room) { room("autoMatching", 0, room); }
        @Override public void onPeerInvitedToRoom(Room room, List<String> ids) { peers("invited", room, ids); }
        @Override public void onPeerDeclined(Room room, List<String> ids) { peers("declined", room, ids); }
        @Override public void onPeerJoined(Room room, List<String> ids) { peers("peerJoined", room, ids); }
        @Override public void onPeerLeft(Room room, List<String> ids) { peers("peerLeft", room, ids); }
        @Override public void onConnectedToRoom(Room room) { room("connectedToRoom", 0, room); }
        @Override public void onDisconnectedFromRoom(Room room) { room("disconnectedFromRoom", 0, room); }
        @Override public void onPeersConnected(Room room, List<String> ids) { peers("peersConnected", room, ids); }
        @Override public void onPeersDisconnected(Room room, List<String> ids) { peers("peersDisconnected", room, ids); }
        @Override public void onP2PConnected(String id) { heard.add("p2pConnected " + id); }
        @Override public void onP2PDisconnected(String id) { heard.add("p2pDisconnected " + id); }

        /**
         * The payload is decoded as UTF-8, which matches the ASCII test payloads such as "go".
         */
        @Override
        public void onRealTimeMessageReceived(RealTimeMessage message) {
            heard.add("message from " + message.getSenderParticipantId() + ": "
                    + new String(message.getMessageData(), StandardCharsets.UTF_8));
        }
    }

    /**
     * The same instance is passed for all three listener arguments so that one list captures
     * everything.
     */
    private final Recorder recorder = new Recorder();

    @Before
    public void connect() {
        // Both players must exist because the first test invites them by id, while the
        // unregistered "nobody" in the second test is expected to be refused.
        service.addPlayer("ann", "Ann");
        service.addPlayer("bob", "Bob");
        games = Calls.connect(service);
    }

    /**
     * Sends the bytes of "hi" reliably to one recipient in the current roomId and records "sent
     * <status> #<token> <recipient>". The expected trace shows tokens 1, 2, 3 in call order, even
     * when the status is nonzero.
     */
    private void send(String recipient) throws Exception {
        games.sendReliableMessage((statusCode, tokenId, to) -> heard.add("sent " + statusCode + " #" + tokenId + " " + to),
                "hi".getBytes(StandardCharsets.UTF_8), roomId, recipient);
    }

    @Test
    public void createdRoomConnectsExchangesMessagesAndIsLeft() throws Exception {
        // roomId is only known after the created callback, so the service calls below depend on
        // createRoom reporting the room before it returns.
        games.createRoom(recorder, recorder, recorder, new String[] {"ann", "bob"}, 0);
        service.joinRoomAs(roomId, "ann");
        // With ann joined and bob declined, no invitee is pending, and the trace shows the room
        // going through connecting, peersConnected, p2pConnected, connectedToRoom and
        // roomConnected.
        service.declineRoomAs(roomId, "bob");
        // A message pushed by the service on ann's behalf reaches the message listener as "message
        // from ann: go".
        service.sendRoomMessage(roomId, "ann", "go".getBytes(StandardCharsets.UTF_8));
        send("ann");
        // The unreliable send gives back its status through Calls.result rather than through the
        // recorder, so it leaves no trace entry.
        Status unreliable = Calls.result(h -> games.sendUnreliableMessage(h, new byte[] {1}, roomId, new String[] {"ann"}));
        assertEquals(0, unreliable.getStatusCode());
        // Two messages for ann: the reliable "hi" and the one-byte unreliable message.
        assertEquals(2, service.getMessagesTo("ann").size());
        // Ann leaving causes peerLeft, p2pDisconnected, peersDisconnected and
        // disconnectedFromRoom, in that order.
        service.leaveRoomAs(roomId, "ann");
        // A send to a participant who has left is expected with status 7001 and token #2.
        send("ann");
        games.leaveRoom(recorder, roomId);
        // Once the local player has left, a send reports 7004 and a second leaveRoom reports "left
        // 7004".
        send("ann");
        games.leaveRoom(recorder, roomId);
        // Copied only to keep the long expected string readable.
        String r = roomId;
        assertEquals("[created 0 " + r + "/0, invited " + r + " [ann, bob], peerJoined " + r + " [ann], declined " + r + " [bob], "
                + "connecting 0 " + r + "/2, peersConnected " + r + " [ann], p2pConnected ann, connectedToRoom 0 " + r + "/3, "
                + "roomConnected 0 " + r + "/3, message from ann: go, sent 0 #1 ann, "
                + "peerLeft " + r + " [ann], p2pDisconnected ann, peersDisconnected " + r + " [ann], disconnectedFromRoom 0 " + r + "/3, "
                + "sent 7001 #2 ann, left 0 " + r + ", sent 7004 #3 ann, left 7004 " + r + "]", heard.toString());
    }

    @Test
    public void invitedRoomIsJoinedAutoMatchedRoomWaitsAndRefusalsCarryTheirStatus() throws Exception {
        // Registered before the invitation arrives, so receipt and removal both appear in heard
        // ahead of the room events.
        games.registerInvitationListener(new OnInvitationReceivedListener() {
            @Override public void onInvitationReceived(Invitation invitation) {
                heard.add("invitation " + invitation.getInvitationType());
            }

            @Override public void onInvitationRemoved(String invitationId) {
                heard.add("invitation removed");
            }
        });
        // The invitation from bob is expected as "invitation 0" and is followed by "invitation
        // removed" once it is joined.
        String invitationId = service.receiveRoomInvitation("bob");
        games.joinRoom(recorder, null, null, invitationId);
        // Captured now because the auto-match room created below overwrites roomId.
        String joined = roomId;
        // Joining with an already-used invitation id is expected to give status 6004 with no room,
        // leaving roomId unchanged.
        games.joinRoom(recorder, null, null, invitationId);
        // An invitee the service does not know leads to "created 6004 null".
        games.createRoom(recorder, null, null, new String[] {"nobody"}, 0);
        // With no invitees and a last argument of 1, the room only reaches "autoMatching" and
        // never connects; only the status listener is given here.
        games.createRoom(recorder, recorder, null, new String[0], 1);
        String r = roomId;
        // No message listener was given for this room, so the trace ends without a message entry.
        service.sendRoomMessage(r, "ann", new byte[] {1});
        assertEquals("[invitation 0, invitation removed, joined 0 " + joined + "/0, roomConnected 0 " + joined + "/3, "
                + "joined 6004 null, created 6004 null, created 0 " + r + "/1, autoMatching 0 " + r + "/1]", heard.toString());
    }
}
