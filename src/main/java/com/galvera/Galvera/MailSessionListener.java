package com.galvera.Galvera;

import com.galvera.Galvera.communication.mail.MailIntents;
import com.galvera.Galvera.device.DeviceLog;
import com.galvera.Galvera.core.session.ItemType;
import com.galvera.Galvera.core.session.SessionListener;

/**
 * Sends the merged session file by mail once it is ready.
 */
final class MailSessionListener implements SessionListener {

    final GalveraImpl impl;

    MailSessionListener(GalveraImpl galveraImpl) {
        this.impl = galveraImpl;
    }

    @Override
    public final void onFileFailed(final ItemType itemType, final Exception e) {
        // Only logged; no mail is sent.
        DeviceLog.info("Failed to merge session items");
    }

    @Override
    public final void onFileReady(final ItemType itemType, final String itemPath) {
        MailIntents.sendFile("file://" + itemPath);
    }
}
