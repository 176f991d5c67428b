/*
 * Holds a request id and passes it to a listener's onRequestRemoved;
 * RequestReceivedCallback.onRequestRemoved creates it.
 */
package com.google.android.gms.games.internal;

import com.google.android.gms.games.request.OnRequestReceivedListener;

final class RequestRemovedNotifier implements com.google.android.gms.internal.bk {
    private final String a;

    RequestRemovedNotifier(String requestId) {
        this.a = requestId;
    }

    @Override
    public void a() {
    }

    public void a(OnRequestReceivedListener listener) {
        // Reports the stored request id to onRequestRemoved.
        listener.onRequestRemoved(this.a);
    }

    @Override
    public void a(Object listener) {
        // Throws ClassCastException unless given an OnRequestReceivedListener.
        a((OnRequestReceivedListener) listener);
    }
}
