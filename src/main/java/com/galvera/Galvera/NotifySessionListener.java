package com.galvera.Galvera;

import com.galvera.Galvera.communication.GalveraActivityTracker;
import com.galvera.Galvera.communication.TrackerEvent;
import com.galvera.Galvera.device.DeviceLog;
import com.galvera.Galvera.core.session.ItemType;
import com.galvera.Galvera.core.session.SessionListener;

/**
 * When merged session items are ready, reports the file path to the tracker as FILE_READY.
 */
final class NotifySessionListener implements SessionListener {

    final GalveraImpl impl;

    NotifySessionListener(final GalveraImpl galveraImpl) {
        this.impl = galveraImpl;
    }

    @Override
    public final void onFileFailed(final ItemType itemType, final Exception e) {
        // A failure is only logged; no FILE_READY is sent, so listeners get no callback.
        DeviceLog.info("Failed to merge session items");
    }

    @Override
    public final void onFileReady(final ItemType itemType, final String itemPath) {
        GalveraActivityTracker.notifyListener(TrackerEvent.FILE_READY, itemPath);
    }
}
