package com.galvera.Galvera.communication;

/**
 * Sends the pending analytics events of the current analytics session.
 */
public final class AnalyticsManager {
    public static void sendEvents() {
        SessionManager.flushEvents();
    }
}
