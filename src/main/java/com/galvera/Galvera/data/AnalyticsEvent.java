/*
 * Wraps one raw event object without reading or checking any field.
 */
package com.galvera.Galvera.data;

import org.json.JSONObject;

/**
 * One event of a send_analytics_event batch, kept as the web app sent it.
 */
public class AnalyticsEvent {
    public final JSONObject data;

    public AnalyticsEvent(JSONObject data) {
        this.data = data;
    }
}
