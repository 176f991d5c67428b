/*
 * Attaches the controller view to the group returned by its getWindowDecorViewGroup, and skips the
 * add entirely when that group is null.
 */
package com.ironsource.sdk.controller;

import android.view.ViewGroup;

class AddViewTask implements Runnable {
    final ControllerView view;

    AddViewTask(ControllerView controllerView) {
        this.view = controllerView;
    }

    @Override
    public void run() {
        ViewGroup windowDecorViewGroup = this.view.getWindowDecorViewGroup();
        if (windowDecorViewGroup != null) {
            windowDecorViewGroup.addView(this.view);
        }
    }
}
