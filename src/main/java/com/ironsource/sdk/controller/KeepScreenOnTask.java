package com.ironsource.sdk.controller;

class KeepScreenOnTask implements Runnable {
    final ControllerActivity activity;

    KeepScreenOnTask(ControllerActivity controllerActivity) {
        this.activity = controllerActivity;
    }

    @Override
    public void run() {
        this.activity.getWindow().addFlags(128);
    }
}
