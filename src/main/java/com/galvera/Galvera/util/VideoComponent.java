/*
 * Collects event values into values. Each put returns this so calls chain, and a repeated key
 * replaces its earlier value.
 */
package com.galvera.Galvera.util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An analytics event under construction: named values collected with chained put calls.
 */
public final class VideoComponent {
    final JSONObject values = new JSONObject();

    public VideoComponent put(String key, Object value) {
        try {
            values.put(key, value);
        } catch (JSONException e) {
            // a non-finite number is left out
        }
        return this;
    }
}
