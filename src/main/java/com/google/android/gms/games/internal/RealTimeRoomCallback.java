/*
 * Routes real-time room events to up to three listener holders: room updates (created, joined,
 * connected, left) always go to a, status and peer events go to b, and received messages go to c.
 * Each callback wraps its arguments in a fresh notifier and passes it to that holder's a method.
 * The raw DataHolder is handed on as it is, and Room objects are built later by the notifier base
 * classes. b and c are fixed at construction, so an instance built with the one-argument
 * constructor drops every status and message event.
 */
package com.google.android.gms.games.internal;

import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.common.internal.zzac;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMessage;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMessageReceivedListener;
import com.google.android.gms.games.multiplayer.realtime.RoomStatusUpdateListener;
import com.google.android.gms.games.multiplayer.realtime.RoomUpdateListener;

/**
 * An AbstractGamesCallbacks that handles callbacks coming from real-time room APIs.
 * It converts them into the notifier callbacks required by the RoomUpdateListener,
 * RoomStatusUpdateListener and RealTimeMessageReceivedListener listeners.
 */
final class RealTimeRoomCallback extends AbstractGamesCallbacks {

    /**
     * Only a goes through zzac.zzb in both constructors; b and c may be null.
     */
    private final com.google.android.gms.internal.bh<? extends RoomUpdateListener> a;
    /**
     * Target of the connecting, auto-matching, connected and disconnected status events, the six
     * peer callbacks and both P2P callbacks; each of those methods checks it before use.
     */
    private final com.google.android.gms.internal.bh<? extends RoomStatusUpdateListener> b;
    /**
     * Used only by onRealTimeMessageReceived, which checks it before use.
     */
    private final com.google.android.gms.internal.bh<RealTimeMessageReceivedListener> c;

    /**
     * Create callbacks that only dispatch room updates; status and message callbacks are
     * left out.
     */
    public RealTimeRoomCallback(com.google.android.gms.internal.bh<RoomUpdateListener> listenerProxy) {
        // Same zzac.zzb call and message as the three-argument constructor, so both constructors
        // set a the same way.
        a = zzac.zzb(listenerProxy, "Callbacks must not be null");
        // With b and c null, every status and message callback below does nothing.
        b = null;
        c = null;
    }

    /**
     * Create a listener, which should send the callbacks to the specified listeners.
     */
    public RealTimeRoomCallback(com.google.android.gms.internal.bh<? extends RoomUpdateListener> listener,
            com.google.android.gms.internal.bh<? extends RoomStatusUpdateListener> status,
            com.google.android.gms.internal.bh<RealTimeMessageReceivedListener> message) {
        // Only the room-update holder is checked; status and message are stored as given, so
        // passing null for either silences that kind of event.
        a = zzac.zzb(listener, "Callbacks must not be null");
        b = status;
        c = message;
    }

    /**
     * Notify callbacks that a room has been left.
     */
    @Override
    public void onLeftRoom(int statusCode, String externalRoomId) {
        // Room-update callbacks use a without a null check because both constructors set it
        // through zzac.zzb.
        a.a(new LeftRoomNotifier(statusCode, externalRoomId));
    }

    /**
     * Notify callbacks that a P2P connection has been established with another peer.
     */
    @Override
    public void onP2PConnected(String participantId) {
        // Status events are dropped, not queued, when no status proxy was given.
        if (b != null) {
            // A fresh notifier per event, carrying just the participant id; no state is kept
            // between calls.
            b.a(new P2PConnectedNotifier(participantId));
        }
    }

    /**
     * Notify callbacks that a P2P connection has been lost with another peer.
     */
    @Override
    public void onP2PDisconnected(String participantId) {
        if (b != null) {
            // Same null guard on b as onP2PConnected, with the disconnected notifier.
            b.a(new P2PDisconnectedNotifier(participantId));
        }
    }

    /**
     * Notify callbacks that a new real-time message has been received.
     */
    @Override
    public void onRealTimeMessageReceived(RealTimeMessage message) {
        // A message that arrives without a message proxy is dropped.
        if (c != null) {
            // The message is passed to MessageReceivedNotifier as received, not copied.
            c.a(new MessageReceivedNotifier(message));
        }
    }

    /**
     * Notify room callbacks with the given room data.
     */
    @Override
    public void zzA(DataHolder dataHolder) {
        // Room data goes to the room-update proxy a, not to the status proxy b.
        a.a(new JoinedRoomNotifier(dataHolder));
    }

    /**
     * Notify callbacks that the room is connecting.
     */
    @Override
    public void zzB(DataHolder dataHolder) {
        // Connecting goes to b, while connected in zzD goes to a.
        if (b != null) {
            // The notifier keeps the raw holder; RoomStatusNotifier's a(listener, holder) builds
            // the Room only when it dispatches.
            b.a(new RoomConnectingNotifier(dataHolder));
        }
    }

    /**
     * Notify callbacks that the room is auto-matching.
     */
    @Override
    public void zzC(DataHolder dataHolder) {
        if (b != null) {
            // Auto-matching is a status event like connecting and is dropped when b is null.
            b.a(new RoomAutoMatchingNotifier(dataHolder));
        }
    }

    /**
     * Notify callbacks that the room has been connected.
     */
    @Override
    public void zzD(DataHolder dataHolder) {
        // Connected counts as a room update here, so it uses a with no null check.
        a.a(new RoomConnectedUpdateNotifier(dataHolder));
    }

    /**
     * Notify status callbacks with the given room data.
     */
    @Override
    public void zzE(DataHolder dataHolder) {
        if (b != null) {
            // This is the status-side connected event; zzD is the room-update side and sends
            // RoomConnectedUpdateNotifier to a.
            b.a(new RoomConnectedNotifier(dataHolder));
        }
    }

    /**
     * Notify status callbacks with the given room data.
     */
    @Override
    public void zzF(DataHolder dataHolder) {
        if (b != null) {
            // Disconnection exists only as a status event here, with no room-update counterpart in
            // this class.
            b.a(new RoomDisconnectedNotifier(dataHolder));
        }
    }

    /**
     * Notify status callbacks with the given room data and peer ids.
     */
    @Override
    public void zza(DataHolder dataHolder, String[] peerIds) {
        // peerIds goes to PeerInvitedNotifier as received; nothing here copies it or checks it for null.
        if (b != null) {
            // zza through zzf share one shape: the holder and peer ids go into a notifier specific
            // to the event, which is sent to b, or nowhere when b is null.
            b.a(new PeerInvitedNotifier(dataHolder, peerIds));
        }
    }

    /**
     * Notify status callbacks with the given room data and peer ids.
     */
    @Override
    public void zzb(DataHolder dataHolder, String[] peerIds) {
        if (b != null) {
            // Joined peers, with the same guard on b and the same peer id handling as zza.
            b.a(new PeerJoinedNotifier(dataHolder, peerIds));
        }
    }

    /**
     * Notify status callbacks with the given room data and peer ids.
     */
    @Override
    public void zzc(DataHolder dataHolder, String[] peerIds) {
        if (b != null) {
            // Peers that left; same pattern as zza.
            b.a(new PeerLeftNotifier(dataHolder, peerIds));
        }
    }

    /**
     * Notify status callbacks with the given room data and peer ids.
     */
    @Override
    public void zzd(DataHolder dataHolder, String[] peerIds) {
        if (b != null) {
            // Peers that declined; same pattern as zza.
            b.a(new PeerDeclinedNotifier(dataHolder, peerIds));
        }
    }

    /**
     * Notify status callbacks with the given room data and peer ids.
     */
    @Override
    public void zze(DataHolder dataHolder, String[] peerIds) {
        if (b != null) {
            // Peers now connected; same pattern as zza.
            b.a(new PeersConnectedNotifier(dataHolder, peerIds));
        }
    }

    /**
     * Notify status callbacks with the given room data and peer ids.
     */
    @Override
    public void zzf(DataHolder dataHolder, String[] peerIds) {
        if (b != null) {
            // Peers now disconnected; same pattern as zza.
            b.a(new PeersDisconnectedNotifier(dataHolder, peerIds));
        }
    }

    /**
     * Notify callbacks that a game room creation has been completed.
     */
    @Override
    public void zzz(DataHolder dataHolder) {
        // Room creation is a room update, so it always reaches a, like zzA and zzD.
        a.a(new RoomCreatedNotifier(dataHolder));
    }

}
