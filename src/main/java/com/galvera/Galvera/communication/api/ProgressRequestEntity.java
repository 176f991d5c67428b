/*
 * Wraps a request entity so that each byte written to the connection is counted. The running
 * total, not an increment, goes to HttpCallback.onRequestProgress on the writing thread.
 */
package com.galvera.Galvera.communication.api;

import org.apache.http.HttpEntity;
import org.apache.http.entity.HttpEntityWrapper;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Request body that reports the bytes written so far to the callback as it is sent.
 */
public class ProgressRequestEntity extends HttpEntityWrapper {
    private final HttpCallback callback;

    public ProgressRequestEntity(HttpEntity entity, HttpCallback callback) {
        super(entity);
        this.callback = callback;
    }

    @Override
    public void writeTo(final OutputStream out) throws IOException {
        // Both writes go straight to out. FilterOutputStream's own array write would split the
        // array into single-byte writes and so report once per byte.
        super.writeTo(new FilterOutputStream(out) {
            private long sent;

            @Override
            public void write(byte[] b, int off, int len) throws IOException {
                out.write(b, off, len);
                // sent belongs to one writeTo call, so writing the entity again counts up from
                // zero.
                sent += len;
                callback.onRequestProgress(sent);
            }

            @Override
            public void write(int b) throws IOException {
                out.write(b);
                callback.onRequestProgress(++sent);
            }
        });
    }
}
