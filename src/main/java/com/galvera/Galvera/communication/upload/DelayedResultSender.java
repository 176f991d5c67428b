/*
 * A timer task that, when run, sends its stored Bundle to a ResultReceiver with result code 3,
 * which UploadResultReceiver handles as a progress report.
 */
package com.galvera.Galvera.communication.upload;

import android.os.Bundle;
import android.os.ResultReceiver;

import java.util.TimerTask;

final class DelayedResultSender extends TimerTask {
    final UploadService service;
    final ResultReceiver receiver;
    final Bundle bundle;

    DelayedResultSender(UploadService service, ResultReceiver receiver, Bundle bundle) {
        this.service = service;
        this.receiver = receiver;
        this.bundle = bundle;
    }

    @Override
    public void run() {
        receiver.send(3, bundle);

    }
}
