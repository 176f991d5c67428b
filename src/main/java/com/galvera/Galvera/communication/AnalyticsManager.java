/*
 * Packs a batch of analytics events and the current session id into one JSON body and posts it to
 * the given path. A failed send is logged but not retried.
 */
package com.galvera.Galvera.communication;

import com.galvera.Galvera.communication.api.ApiClient;
import com.galvera.Galvera.communication.api.HttpMethod;
import com.galvera.Galvera.communication.api.ResponseCallback;
import com.galvera.Galvera.data.AnalyticsEvent;
import com.galvera.Galvera.device.DeviceLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * Sends the pending analytics events of the current analytics session.
 */
public final class AnalyticsManager {
    /**
     * Posts the web app's events to its path, with the analytics session id.
     */
    public static void sendEvents(String path, List<AnalyticsEvent> events) {
        // Each event's data goes in as-is, in list order. An empty list still sends a request with
        // an empty array.
        JSONArray list = new JSONArray();
        for (AnalyticsEvent event : events) {
            list.put(event.data);
        }
        JSONObject body = new JSONObject();
        try {
            // If the session id is null, put drops "session_id" from the body rather than failing.
            body.put("session_id", SessionManager.getSessionId()).put("events", list);
        } catch (JSONException e) {
            // The body is abandoned here and nothing is sent.
            return;
        }
        ApiClient.request(HttpMethod.POST, path, body, new ResponseCallback() {
            @Override
            public void onSuccess(Object json) {
            }

            @Override
            public void onFailure(Exception error) {
                // The events are not kept anywhere, so a failed batch is lost.
                DeviceLog.warn("Analytics events not sent: " + error.getMessage());
            }

            @Override
            public void onProgress(long bytes) {
            }
        });
    }
}
