/*
 * Delivers request events to the holder a. onRequestRemoved sends a RequestRemovedNotifier
 * carrying only the id. zzt reads the DataHolder as a GameRequestBuffer, freezes the first
 * request, releases the buffer and sends a RequestReceivedNotifier. Both notifiers cast the
 * listener they are given to OnRequestReceivedListener.
 */
package com.google.android.gms.games.internal;

import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.games.request.GameRequest;
import com.google.android.gms.games.request.GameRequestBuffer;
import com.google.android.gms.games.request.OnRequestReceivedListener;

/**
 * Class representing a callback for request notifications.
 */
final class RequestReceivedCallback extends AbstractGamesCallbacks {
    /**
     * Not checked for null; a null holder throws NullPointerException on onRequestRemoved, and on
     * zzt only when the holder had a request.
     */
    private final com.google.android.gms.internal.bh<OnRequestReceivedListener> a;

    /**
     * Creates a new request event callback.
     *
     * @param listenerHolder Holder for the listener that will be called for the
     *                       request event.
     */
    RequestReceivedCallback(com.google.android.gms.internal.bh<OnRequestReceivedListener> listenerHolder) {
        this.a = listenerHolder;
    }

    @Override
    public void onRequestRemoved(String requestId) {
        // A removal carries only the request id, so no buffer is needed.
        this.a.a(new RequestRemovedNotifier(requestId));
    }

    @Override
    public void zzt(DataHolder dataHolder) {
        GameRequestBuffer gameRequestBuffer = new GameRequestBuffer(dataHolder);

        GameRequest gameRequest = null;
        try {
            if (gameRequestBuffer.getCount() > 0) {
                // The request is frozen so it can still be used after the buffer is released.
                gameRequest = gameRequestBuffer.get(0).freeze();
            }
        } finally {
            // Runs even if get or freeze throws, in which case the exception leaves zzt and
            // nothing is sent.
            gameRequestBuffer.release();
        }

        // Only the first request in the holder is reported. An empty holder produces no
        // notification.
        if (gameRequest != null) {
            this.a.a(new RequestReceivedNotifier(gameRequest));
        }
    }
}
