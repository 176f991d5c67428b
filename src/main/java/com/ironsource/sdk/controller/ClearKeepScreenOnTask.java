/*
 * Removes the keep-screen-on window flag from the controller activity, undoing KeepScreenOnTask so
 * the screen may time out again.
 */
package com.ironsource.sdk.controller;

import android.view.WindowManager;

class ClearKeepScreenOnTask implements Runnable {
    final ControllerActivity activity;

    ClearKeepScreenOnTask(ControllerActivity controllerActivity) {
        this.activity = controllerActivity;
    }

    @Override
    public void run() {
        this.activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
}
