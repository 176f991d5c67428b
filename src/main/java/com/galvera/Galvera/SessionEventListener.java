/*
 * Maps recording session lifecycle callbacks to tracker notices and event flushes. Open, close and
 * recording start each build a VideoComponent with an eventType and then flush SessionManager's
 * events. Start and stop also notify the activity tracker, while clean and update do nothing.
 */
package com.galvera.Galvera;

import com.galvera.Galvera.communication.GalveraActivityTracker;
import com.galvera.Galvera.communication.SessionManager;
import com.galvera.Galvera.communication.TrackerEvent;
import com.galvera.Galvera.util.VideoComponent;
import com.galvera.Galvera.core.session.Session;
import com.galvera.Galvera.core.session.SessionLifecycleListener;

final class SessionEventListener implements SessionLifecycleListener {

    final GalveraImpl impl;

    SessionEventListener(GalveraImpl galveraImpl) {
        this.impl = galveraImpl;
    }

    @Override
    public final void onClean(final Session session) {
    }

    @Override
    public final void onClose(final Session session) {
        new VideoComponent()
                .put("eventType", "recordSessionClosed");

        SessionManager.flushEvents();
    }

    @Override
    public final void onOpen(final Session session) {
        new VideoComponent()
                .put("eventType", "recordSessionOpened");

        SessionManager.flushEvents();
    }

    @Override
    public final void onRecordingStarted(final Session session) {
        // On start, listeners hear RECORDING_STARTED before a new session id is generated and the
        // start event is built and flushed.
        GalveraActivityTracker.notifyListener(TrackerEvent.RECORDING_STARTED);

        SessionManager.generateSessionId();

        new VideoComponent()
                .put("eventType", "recordSessionStarted");

        SessionManager.flushEvents();
    }

    @Override
    public final void onRecordingStopped(final Session session) {
        // Stopping only notifies the tracker; no event is built or flushed.
        GalveraActivityTracker.notifyListener(TrackerEvent.RECORDING_STOPPED);
    }

    @Override
    public final void onUpdate(final Session session) {
    }
}
