// Stand-in for the third-party viewability SDK that MOATManager drives (no such SDK is served here).
// It tracks one web view: tracking starts only while a web view is given, and stops on request.
package com.moat.analytics.mobile;

import android.webkit.WebView;

public class WebAdTracker {
    private final WebView webView;
    private boolean tracking;

    public WebAdTracker(WebView webView) {
        this.webView = webView;
    }

    /** Returns whether tracking runs now. */
    public boolean startTracking() {
        tracking = webView != null;
        return tracking;
    }

    public void stopTracking() {
        tracking = false;
    }
}
