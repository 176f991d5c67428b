/*
 * Dispatches one viewability command from the page's JSON message to MOATManager. The command name
 * picks the branch. createAdTracker reports success through the callback at once, passing the
 * partner code. startTracking and stopTracking hand the callback and both js callback names to a
 * MoatEventsListener, so their outcome is reported later.
 */
package com.ironsource.sdk.controller;

import android.webkit.WebView;

import com.ironsource.sdk.analytics.moat.MOATManager;
import com.ironsource.sdk.data.SSAObj;

/**
 * Runs the page's viewability calls: {"moatFunction": createAdTracker | startTracking | stopTracking,
 * "moatParams": {"partnerCode": ...}, "success": js callback, "fail": js callback}.
 */
class MOATJSAdapter {

    void call(String params, MoatResultCallback callback, WebView webView) throws Exception {
        SSAObj ssaObj = new SSAObj(params);
        String function = ssaObj.getString("moatFunction");
        // moatParams arrives as a JSON string nested inside the message, so it is parsed again as
        // its own SSAObj.
        SSAObj moatParams = new SSAObj(ssaObj.getString("moatParams"));
        String success = ssaObj.getString(IronSourceWebView.SUCCESS_KEY);
        String fail = ssaObj.getString(IronSourceWebView.FAIL_KEY);
        if ("createAdTracker".equals(function)) {
            MOATManager.createAdTracker(webView, moatParams.getString("partnerCode"));
            callback.sendResult(true, success, moatParams.getString("partnerCode"));
        } else if ("startTracking".equals(function)) {
            MOATManager.startTracking(new MoatEventsListener(this, callback, success, fail));
        } else if ("stopTracking".equals(function)) {
            MOATManager.stopTracking(new MoatEventsListener(this, callback, success, fail));
        } else {
            // Any name not matched above throws, so the caller sees the failure instead of getting
            // no reply.
            throw new IllegalArgumentException("unknown moat function " + function);
        }
    }
}
