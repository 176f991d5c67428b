/*
 * Closes the foreground screen only when the tracker reports a WebActivity, finishing it with
 * result code 50100 and no data; any other activity is left as it is.
 */
package com.galvera.Galvera;

import com.galvera.Galvera.communication.GalveraActivityTracker;
import com.galvera.Galvera.view.WebActivity;

final class FinishWebActivityTask implements Runnable {

    final GalveraImpl impl;

    FinishWebActivityTask(GalveraImpl galveraImpl) {
        this.impl = galveraImpl;
    }

    @Override
    public final void run() {
        if (GalveraActivityTracker.getCurrentActivity() instanceof WebActivity) {
            ((WebActivity) GalveraActivityTracker.getCurrentActivity()).finishWithResult(50100, null);
        }
    }
}
