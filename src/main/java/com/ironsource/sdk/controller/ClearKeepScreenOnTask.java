package com.ironsource.sdk.controller;

class ClearKeepScreenOnTask implements Runnable {
    final ControllerActivity activity;

    ClearKeepScreenOnTask(ControllerActivity controllerActivity) {
        this.activity = controllerActivity;
    }

    @Override
    public void run() {
        this.activity.getWindow().clearFlags(128);
    }
}
