package com.galvera.Galvera.core.session;

import com.galvera.Galvera.config.Config;

import java.util.ArrayList;
import java.util.UUID;

/**
 * Recording sessions of this process (the analytics session is communication.SessionManager).
 * One session is active at a time; listeners hear of changes on the main thread.
 */
public final class SessionManager {
    public static final int OPENED = 1, CLOSED = 2, CLEANED = 3, UPDATED = 4, STARTED = 5, STOPPED = 6;
    private static final ArrayList<Session> sessions = new ArrayList<Session>();
    private static final ArrayList<SessionLifecycleListener> listeners = new ArrayList<SessionLifecycleListener>();
    private static Session activeSession;

    /**
     * The active session, opened first when there is none.
     */
    public static synchronized Session getSession() {
        if (activeSession == null) {
            open();
        }
        return activeSession;
    }

    public static synchronized Session getSession(String sessionId) {
        for (Session session : sessions) {
            if (session.sessionId.equals(sessionId)) {
                return session;
            }
        }
        return null;
    }

    public static synchronized ArrayList<Session> getSessions() {
        return new ArrayList<Session>(sessions);
    }

    public static synchronized Session getActiveSession() {
        return activeSession;
    }

    /**
     * Closes the active session, if any, and makes a new one active.
     */
    public static synchronized void open() {
        if (activeSession != null) {
            activeSession.close();
        }
        activeSession = new Session(UUID.randomUUID().toString());
        sessions.add(activeSession);
        notifyListeners(OPENED, activeSession);
    }

    /**
     * A new file of the given type in the active session; its path.
     */
    public static String addItem(ItemType type) {
        return getSession().getItemPath(type);
    }

    public static synchronized void addListener(SessionLifecycleListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public static synchronized void removeListener(SessionLifecycleListener listener) {
        listeners.remove(listener);
    }

    static synchronized void onClosed(Session session) {
        if (activeSession == session) {
            activeSession = null;
        }
        notifyListeners(CLOSED, session);
    }

    public static synchronized void notifyListeners(final int change, final Session session) {
        final ArrayList<SessionLifecycleListener> targets = new ArrayList<SessionLifecycleListener>(listeners);
        Config.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                for (SessionLifecycleListener listener : targets) {
                    switch (change) {
                        case OPENED:
                            listener.onOpen(session);
                            break;
                        case CLOSED:
                            listener.onClose(session);
                            break;
                        case CLEANED:
                            listener.onClean(session);
                            break;
                        case UPDATED:
                            listener.onUpdate(session);
                            break;
                        case STARTED:
                            listener.onRecordingStarted(session);
                            break;
                        default:
                            listener.onRecordingStopped(session);
                            break;
                    }
                }
            }
        });
    }
}
