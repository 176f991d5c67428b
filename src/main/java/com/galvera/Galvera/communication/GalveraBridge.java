/*
 * Routes an event from native UI to web content that can take it, trying a web view in the view's
 * own window first and the current WebActivity second.
 */
package com.galvera.Galvera.communication;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.galvera.Galvera.device.DeviceLog;
import com.galvera.Galvera.view.GalveraWebView;
import com.galvera.Galvera.view.NativeOverlayView;
import com.galvera.Galvera.view.WebActivity;

import org.json.JSONObject;

/**
 * Sends a native view's event to the web app: to a GalveraWebView in the view's window, else to
 * the overlay of the current WebActivity. Without either the event is only logged.
 */
public final class GalveraBridge {
    public static void sendEvent(View view, String name, Object data) {
        // Null data becomes an empty JSON object, so the web side always gets a payload.
        Object payload = data != null ? data : new JSONObject();
        // Searching from the root view finds a web view anywhere in the same window, not only
        // among this view's children.
        GalveraWebView webView = view != null ? findWebView(view.getRootView()) : null;
        if (webView != null) {
            webView.sendEvent(name, payload);
            return;
        }
        Activity activity = GalveraActivityTracker.getCurrentActivity();
        // The overlay is used only when the tracked activity is a WebActivity with a web view.
        NativeOverlayView overlay = activity instanceof WebActivity ? ((WebActivity) activity).getWebView() : null;
        if (overlay != null) {
            overlay.sendEvent(name, payload);
        } else {
            DeviceLog.info("No web view for event: " + name);
        }
    }

    private static GalveraWebView findWebView(View view) {
        // The search is depth-first with children in index order, and the first match wins. With
        // two web views in one window, the earlier one gets every event.
        if (view instanceof GalveraWebView) {
            return (GalveraWebView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                GalveraWebView found = findWebView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
