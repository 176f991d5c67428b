/*
 * Turns tracking manager events into callbacks through a MoatResultCallback. It chooses the
 * success or fail callback name and sends the partner code as data.
 */
package com.ironsource.sdk.controller;

import com.ironsource.sdk.analytics.moat.MOATManager;

class MoatEventsListener implements MOATManager.EventsListener {
    final MoatResultCallback callback;
    final String successCallback;
    final MOATJSAdapter adapter;

    MoatEventsListener(MOATJSAdapter adapter, MoatResultCallback moatResultCallback, String successCallback, String failCallback) {
        this.adapter = adapter;
        this.callback = moatResultCallback;
        this.successCallback = successCallback;
        this.failCallback = failCallback;
    }

    final String failCallback;

    @Override
    public void onTrackingStarted(String partnerCode) {
        // A null callback makes every event a no-op.
        if (this.callback != null) {
            this.callback.sendResult(true, this.successCallback, partnerCode);
        }
    }

    @Override
    public void onTrackingFailedToStart(String partnerCode) {
        if (this.callback != null) {
            this.callback.sendResult(false, this.failCallback, partnerCode);
        }
    }

    @Override
    public void onTrackingStopped(String partnerCode) {
        if (this.callback != null) {
            // Stopping is reported as success under the same callback name as starting, so the two
            // can't be told apart by the name alone.
            this.callback.sendResult(true, this.successCallback, partnerCode);
        }
    }
}
