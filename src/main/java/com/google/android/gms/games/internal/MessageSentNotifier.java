/*
 * Reports the outcome of a reliable message: a(Object) casts to ReliableMessageSentCallback and
 * calls onRealTimeMessageSent with status, token and participant id, skipping a null callback.
 */
package com.google.android.gms.games.internal;

import com.google.android.gms.games.multiplayer.realtime.RealTimeMultiplayer;

final class MessageSentNotifier implements com.google.android.gms.internal.bk {
    private final int a;
    private final int c;
    private final String b;

    /**
     * The token id is stored in c but is passed second, between status and participant.
     */
    MessageSentNotifier(int statusCode, int tokenId, String participantId) {
        this.a = statusCode;
        this.c = tokenId;
        this.b = participantId;
    }

    @Override
    public void a() {
    }

    public void a(RealTimeMultiplayer.ReliableMessageSentCallback listener) {
        // A null callback is skipped silently instead of throwing.
        if (listener != null) {
            // The order matches the constructor's: new MessageSentNotifier(0, 7, "p1") calls
            // onRealTimeMessageSent(0, 7, "p1").
            listener.onRealTimeMessageSent(a, c, b);
        }
    }

    @Override
    public void a(Object listener) {
        // Casting null succeeds, so a null listener reaches the check above and is ignored.
        a((RealTimeMultiplayer.ReliableMessageSentCallback) listener);
    }
}
