/*
 * Holds one game request and passes it to a listener's onRequestReceived.
 * RequestReceivedCallback.zzt creates it with a frozen request, and the Object overload casts
 * before delegating.
 */
package com.google.android.gms.games.internal;

import com.google.android.gms.games.request.GameRequest;
import com.google.android.gms.games.request.OnRequestReceivedListener;

/**
 * Notifier for when a request is received.
 */
final class RequestReceivedNotifier implements com.google.android.gms.internal.bk {
    private final GameRequest a;

    RequestReceivedNotifier(GameRequest request) {
        this.a = request;
    }

    /**
     * Empty, so dispatching never releases anything on the held request.
     */
    @Override
    public void a() {
    }

    public void a(OnRequestReceivedListener listener) {
        // Reports the stored request to onRequestReceived.
        listener.onRequestReceived(this.a);
    }

    @Override
    public void a(Object listener) {
        // Throws ClassCastException unless given an OnRequestReceivedListener.
        a((OnRequestReceivedListener) listener);
    }
}
