/*
 * Callback contract of ApiClient's send: completion or failure arrives once, on the main thread,
 * and progress arrives on the thread sending the body.
 */
package com.galvera.Galvera.communication.api;

/**
 * Low-level request callback: bytes sent, the result (parsed JSON, or the raw HttpResponse for
 * ApiClient.execute) or the failure.
 */
public interface HttpCallback {
    void onRequestProgress(long bytes);

    void onRequestCompleted(Object result);

    void onRequestFailed(Exception exception);
}
