/*
 * Receives ApiClient.request outcomes through an adapter that maps each HttpCallback call one to
 * one.
 */
package com.galvera.Galvera.communication.api;

/**
 * Callback of ApiClient.request: parsed JSON (JSONObject or JSONArray), failure, bytes sent.
 */
public interface ResponseCallback {
    void onSuccess(Object json);

    void onFailure(Exception e);

    void onProgress(long bytes);
}
