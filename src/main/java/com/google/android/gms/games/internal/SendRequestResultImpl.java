/*
 * Result for a sent game request: the DataHolder goes to GamesDataHolderResult and is then read
 * once through a GameRequestBuffer to keep a frozen copy of the first request. The buffer is
 * released before the constructor returns, but the DataHolder is not closed here.
 */
package com.google.android.gms.games.internal;

import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.games.request.GameRequest;
import com.google.android.gms.games.request.GameRequestBuffer;
import com.google.android.gms.games.request.Requests;

/**
 * Wrapper result holding information about a sent Request.
 */
final class SendRequestResultImpl extends GamesDataHolderResult
        implements Requests.SendRequestResult {

    /**
     * Final, so both branches below must assign it; if the holder has two requests, only the first
     * is kept.
     */
    private final GameRequest a;

    /**
     * Initialize the result. This constructor takes a DataHolder argument
     * containing requests, and converts the argument to a GameRequestBuffer, freezing
     * the <strong>first request</strong> contained within and releasing the buffer.
     */
    SendRequestResultImpl(DataHolder dataHolder) {
        super(dataHolder);

        GameRequestBuffer buf = new GameRequestBuffer(dataHolder);
        try {
            // An empty buffer leaves the request null, so a result can hold no request.
            if (buf.getCount() > 0) {
                // freeze() copies the request so it stays readable after the buffer is released
                // below.
                a = buf.get(0).freeze();
            } else {
                a = null;
            }
        } finally {
            // This runs in finally, so the buffer is freed even if get or freeze throws.
            buf.release();
        }
    }

}
