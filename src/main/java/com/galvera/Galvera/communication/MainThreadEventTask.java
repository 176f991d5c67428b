/*
 * Carries an event type onto the main thread. run always reports READY_FOR_RECORDING and passes
 * eventType as the extra argument.
 */
package com.galvera.Galvera.communication;

/**
 * Delivers the ready-for-recording state to the host listener; posted to the main thread by
 * GalveraActivityTracker.sendEventType.
 */
final class MainThreadEventTask implements Runnable {
    final int eventType;

    MainThreadEventTask(int eventType) {
        this.eventType = eventType;
    }

    @Override
    public final void run() {
        GalveraActivityTracker.notifyListener(TrackerEvent.READY_FOR_RECORDING, eventType);
    }
}
