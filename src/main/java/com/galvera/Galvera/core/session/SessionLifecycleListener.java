/*
 * Callbacks for each change SessionManager posts, one method per change code, with any unmatched
 * code reaching onRecordingStopped.
 */
package com.galvera.Galvera.core.session;

/**
 * Changes of recording sessions, delivered on the main thread by SessionManager.
 */
public interface SessionLifecycleListener {
    void onOpen(Session session);

    void onClose(Session session);

    void onClean(Session session);

    void onUpdate(Session session);

    void onRecordingStarted(Session session);

    void onRecordingStopped(Session session);
}
