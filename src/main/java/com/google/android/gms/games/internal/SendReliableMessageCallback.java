/*
 * Forwards the outcome of a reliable real-time message: zzb packs the status code, token id and
 * participant id into a MessageSentNotifier and passes it to the holder a. The constructor stores
 * the holder unchecked, so null is accepted.
 */
package com.google.android.gms.games.internal;

import com.google.android.gms.games.multiplayer.realtime.RealTimeMultiplayer;

final class SendReliableMessageCallback extends AbstractGamesCallbacks {
    /**
     * This field is package-visible, not private.
     */
    final com.google.android.gms.internal.bh<RealTimeMultiplayer.ReliableMessageSentCallback> a;

    public SendReliableMessageCallback(
            com.google.android.gms.internal.bh<RealTimeMultiplayer.ReliableMessageSentCallback> listenerHolder) {
        this.a = listenerHolder;
    }

    @Override
    public void zzb(int statusCode, int tokenId, String participantId) {
        // A null listener holder drops the event.
        if (a != null) {
            this.a
                    .a(new MessageSentNotifier(statusCode, tokenId, participantId));
        }
    }
}
