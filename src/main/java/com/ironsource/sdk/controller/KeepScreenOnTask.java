/*
 * Adds the keep-screen-on window flag to the controller activity, so the display stays lit until
 * ClearKeepScreenOnTask removes it.
 */
package com.ironsource.sdk.controller;

import android.view.WindowManager;

class KeepScreenOnTask implements Runnable {
    final ControllerActivity activity;

    KeepScreenOnTask(ControllerActivity controllerActivity) {
        this.activity = controllerActivity;
    }

    @Override
    public void run() {
        this.activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
}
