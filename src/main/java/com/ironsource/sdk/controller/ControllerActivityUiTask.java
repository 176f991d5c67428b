/*
 * Reapplies the controller activity's system UI flags to the window's decor view;
 * SDKUtils.getActivityUIFlags chooses them from its isImmersive setting.
 */
package com.ironsource.sdk.controller;

import com.ironsource.sdk.utils.SDKUtils;

class ControllerActivityUiTask implements Runnable {
    final ControllerActivity activity;

    ControllerActivityUiTask(ControllerActivity controllerActivity) {
        this.activity = controllerActivity;
    }

    @Override
    public void run() {
        this.activity.getWindow().getDecorView().setSystemUiVisibility(SDKUtils.getActivityUIFlags(this.activity.isImmersive));
    }
}
