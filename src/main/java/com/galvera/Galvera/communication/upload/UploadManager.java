/*
 * Holds a static list of listeners that every upload session hears. createSession copies the
 * current list into the new session. addListener and removeListener also update each upload
 * session reached through SessionManager's sessions.
 */
package com.galvera.Galvera.communication.upload;

import com.galvera.Galvera.core.session.Session;
import com.galvera.Galvera.core.session.SessionManager;

import java.util.ArrayList;

public final class UploadManager {
    private static ArrayList<UploadListener> globalListeners = new ArrayList<UploadListener>();

    public static UploadSession createSession(Session source) {
        UploadSession session = new UploadSession(source);

        for (UploadListener listener : globalListeners) {
            session.addListener(listener);
        }

        return session;

    }

    private static ArrayList<UploadSession> getAllSessions() {
        ArrayList<UploadSession> sessions = new ArrayList<UploadSession>();
        ArrayList<Session> fileSessions = SessionManager.getSessions();
        // Sessions are reached through the uploadSession field of each Session.
        for (Session fsession : fileSessions) sessions.add(fsession.uploadSession);

        return sessions;
    }

    public static void addListener(UploadListener listener) {
        globalListeners.add(listener);

        for (UploadSession session : getAllSessions()) {
            session.addListener(listener);
        }
    }

    public static void removeListener(UploadListener listener) {
        globalListeners.remove(listener);
        for (UploadSession session : getAllSessions()) {
            // The removal goes straight to the session's package-visible list, since UploadSession
            // has no remove method.
            session.listeners.remove(listener);
        }
    }


}
