package com.galvera.Galvera;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Starts recording when it runs, then stops it seconds later on a separate timer.
 */
final class AutoRecordTask extends TimerTask {

    final GalveraImpl impl;
    final int seconds;

    AutoRecordTask(GalveraImpl galveraImpl, int durationTime) {
        impl = galveraImpl;
        seconds = durationTime;
    }

    @Override
    public final void run() {
        Galvera.startRecording();
        // Each run creates a new Timer, which ends after its one task; for example, seconds = 30
        // schedules stopRecording after 30000 ms.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                Galvera.stopRecording();
                timer.cancel();
            }
        }, seconds * 1000);
    }
}
