/*
 * Reapplies the open-URL activity's system UI flags to the window's decor view;
 * SDKUtils.getActivityUIFlags computes them from its isImmersive setting.
 */
package com.ironsource.sdk.controller;

import com.ironsource.sdk.utils.SDKUtils;

class OpenUrlUiVisibilityTask implements Runnable {
    final OpenUrlActivity activity;

    OpenUrlUiVisibilityTask(OpenUrlActivity openUrlActivity) {
        this.activity = openUrlActivity;
    }

    @Override
    public void run() {
        this.activity.getWindow().getDecorView().setSystemUiVisibility(SDKUtils.getActivityUIFlags(this.activity.isImmersive));
    }
}
