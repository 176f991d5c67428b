/*
 * createAdTracker must run first: it replaces the single static tracker and partner code, and
 * startTracking and stopTracking then act on that tracker and pass the stored code to the listener
 * they are given.
 */
package com.ironsource.sdk.analytics.moat;

import android.webkit.WebView;

import com.moat.analytics.mobile.WebAdTracker;

/**
 * Drives the viewability SDK's tracker for the controller's web view and reports each result to an
 * EventsListener with the partner code given at createAdTracker.
 */
public class MOATManager {

    public interface EventsListener {
        void onTrackingStarted(String partnerCode);

        void onTrackingFailedToStart(String partnerCode);

        void onTrackingStopped(String partnerCode);
    }

    /**
     * Static, so one tracker is shared by all callers, and a later createAdTracker replaces the
     * earlier one.
     */
    private static WebAdTracker tracker;
    private static String partnerCode;

    public static void createAdTracker(WebView webView, String partnerCode) {
        MOATManager.tracker = new WebAdTracker(webView);
        MOATManager.partnerCode = partnerCode;
    }

    public static void startTracking(EventsListener listener) {
        // Without a prior createAdTracker, tracker is null and the listener is told the start
        // failed, with a null partner code.
        if (tracker != null && tracker.startTracking()) {
            listener.onTrackingStarted(partnerCode);
        } else {
            listener.onTrackingFailedToStart(partnerCode);
        }
    }

    public static void stopTracking(EventsListener listener) {
        if (tracker != null) {
            tracker.stopTracking();
        }
        // The stopped callback is always sent, even when no tracker was ever created.
        listener.onTrackingStopped(partnerCode);
    }
}
