package com.ironsource.sdk.controller;

import android.view.View;

class ControllerUiVisibilityListener implements View.OnSystemUiVisibilityChangeListener {
    final ControllerActivity activity;

    ControllerUiVisibilityListener(ControllerActivity controllerActivity) {
        this.activity = controllerActivity;
    }

    @Override
    public void onSystemUiVisibilityChange(int i) {
        // system bars became visible: hide them again after a short delay
        if ((i & 4098) == 0) {
            this.activity.uiHandler.removeCallbacks(this.activity.uiVisibilityRunnable);
            this.activity.uiHandler.postDelayed(this.activity.uiVisibilityRunnable, 500);
        }
    }
}
