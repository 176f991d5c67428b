/*
 * Hides the system bars on the open-URL activity again after they reappear, by posting the
 * activity's uiVisibilityRunnable on its uiHandler.
 */
package com.ironsource.sdk.controller;

import android.view.View;

class OpenUrlUiVisibilityListener implements View.OnSystemUiVisibilityChangeListener {
    final OpenUrlActivity activity;

    OpenUrlUiVisibilityListener(OpenUrlActivity openUrlActivity) {
        this.activity = openUrlActivity;
    }

    @Override
    public void onSystemUiVisibilityChange(int visibility) {
        // system bars became visible: hide them again after a short delay
        if ((visibility & (View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION)) == 0) {
            // Cancelling the pending post first means a burst of changes schedules just one run,
            // 500 ms after the latest.
            this.activity.uiHandler.removeCallbacks(this.activity.uiVisibilityRunnable);
            this.activity.uiHandler.postDelayed(this.activity.uiVisibilityRunnable, 500);
        }
    }
}
