package com.galvera.Galvera;

import com.galvera.Galvera.communication.mail.MailIntents;
import com.galvera.Galvera.log.DeviceLog;
import com.galvera.Galvera.video.session.ItemType;
import com.galvera.Galvera.video.session.SessionListener;

/**
 * Sends the merged session file by mail once it is ready.
 */
final class MailSessionListener implements SessionListener {

    final GalveraImpl impl;

    MailSessionListener(GalveraImpl galveraImpl) {
        this.impl = galveraImpl;
    }

    @Override
    public final void onFailed(final ItemType itemType, final Exception e) {
        // Only logged; no mail is sent.
        DeviceLog.info("Failed to merge session items");
    }

    @Override
    public final void onSucceeded(final ItemType itemType, final String itemPath) {
        MailIntents.sendFile("file://" + itemPath);
    }
}
