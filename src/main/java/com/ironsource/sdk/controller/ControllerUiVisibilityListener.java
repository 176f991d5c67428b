/*
 * Hides the system bars on the controller activity again after they reappear, by posting the
 * activity's uiVisibilityRunnable on its uiHandler.
 */
package com.ironsource.sdk.controller;

import android.view.View;

class ControllerUiVisibilityListener implements View.OnSystemUiVisibilityChangeListener {
    final ControllerActivity activity;

    ControllerUiVisibilityListener(ControllerActivity controllerActivity) {
        this.activity = controllerActivity;
    }

    @Override
    public void onSystemUiVisibilityChange(int visibility) {
        // system bars became visible: hide them again after a short delay
        if ((visibility & (View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION)) == 0) {
            // Removing the pending post first keeps only one post waiting, so quick repeated
            // changes still yield a single run 500 ms after the last.
            this.activity.uiHandler.removeCallbacks(this.activity.uiVisibilityRunnable);
            this.activity.uiHandler.postDelayed(this.activity.uiVisibilityRunnable, 500);
        }
    }
}
