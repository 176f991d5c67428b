/*
 * Detaches the controller view from the group returned by its getWindowDecorViewGroup, and does
 * nothing when that group is null.
 */
package com.ironsource.sdk.controller;

import android.view.ViewGroup;

class RemoveViewTask implements Runnable {
    final ControllerView view;

    RemoveViewTask(ControllerView controllerView) {
        this.view = controllerView;
    }

    @Override
    public void run() {
        ViewGroup windowDecorViewGroup = this.view.getWindowDecorViewGroup();
        if (windowDecorViewGroup != null) {
            windowDecorViewGroup.removeView(this.view);
        }
    }
}
