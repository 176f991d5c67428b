/*
 * Holds the server's JSON reply about a new upload session. A null reply is replaced by an empty
 * object, so toJson never returns null and always returns the held object itself.
 */
package com.galvera.Galvera.core;

import org.json.JSONObject;

/**
 * The server's answer to the creation of an upload session (it carries the "video" object).
 */
public final class UploadSessionData {
    private final JSONObject data;

    public UploadSessionData(JSONObject data) {
        this.data = data == null ? new JSONObject() : data;
    }

    public JSONObject toJson() {
        return data;
    }
}
