/*
 * Keeps every recording session of the run in one list, tracks which one is active, and opens a
 * new one on demand. Sessions saved by an earlier run are read from the "sessions" folder of the
 * data directory. That read happens on the first lookup by id or listing after the directory is
 * known; getSession() without an id never triggers it. Changes reach listeners as one runnable per
 * change posted to the main handler, with the listener set copied when the change is posted.
 */
package com.galvera.Galvera.core.session;

import com.galvera.Galvera.config.Config;
import com.galvera.Galvera.util.FileUtils;

import org.json.JSONObject;

import java.io.File;

import java.util.ArrayList;
import java.util.UUID;

/**
 * Recording sessions of this process (the analytics session is communication.SessionManager).
 * One session is active at a time; listeners hear of changes on the main thread.
 */
public final class SessionManager {
    /**
     * Change codes for notifyListeners; any value other than 1 to 5 is delivered as
     * onRecordingStopped.
     */
    public static final int OPENED = 1, CLOSED = 2, CLEANED = 3, UPDATED = 4, STARTED = 5, STOPPED = 6;
    /**
     * Sessions of this run in creation order, with restored ones inserted ahead of them; nothing
     * here removes entries, so closed sessions stay listed.
     */
    private static final ArrayList<Session> sessions = new ArrayList<Session>();
    private static final ArrayList<SessionLifecycleListener> listeners = new ArrayList<SessionLifecycleListener>();
    private static Session activeSession;
    /**
     * Set once the restore scan has run; stays false while the data directory is unknown.
     */
    private static boolean restored;

    /**
     * The active session, opened first when there is none.
     */
    public static synchronized Session getSession() {
        if (activeSession == null) {
            open();
        }
        return activeSession;
    }

    /**
     * Linear search by id after restoring; null when no session, live or restored, has that id.
     */
    public static synchronized Session getSession(String sessionId) {
        restore();
        for (Session session : sessions) {
            if (session.sessionId.equals(sessionId)) {
                return session;
            }
        }
        return null;
    }

    /**
     * A copy, so callers may iterate or change it without holding the class lock.
     */
    public static synchronized ArrayList<Session> getSessions() {
        restore();
        return new ArrayList<Session>(sessions);
    }

    /**
     * Once the data directory is known: brings back the sessions an earlier run persisted and
     * deletes the files of those it did not.
     */
    private static void restore() {
        String data = FileUtils.getDataDirectory();
        // A null data directory returns without setting restored, so the scan runs on a later call
        // instead of never.
        if (restored || data == null) {
            return;
        }
        restored = true;
        File[] dirs = new File(data, "sessions").listFiles();
        // listFiles gives null for a missing or unreadable folder, which is treated as no entries.
        for (File dir : dirs == null ? new File[0] : dirs) {
            // Folders named after a session already in the list are skipped, so a session is never
            // loaded twice.
            if (getLoaded(dir.getName())) {
                continue;
            }
            File saved = new File(dir, "session.json");
            try {
                // Each restored session goes to index 0, ahead of the ones created this run; any
                // failure to read, decode or parse session.json lands in the catch.
                sessions.add(0, new Session(new JSONObject(new String(FileUtils.readBytes(saved.getPath()), "UTF-8"))));
            } catch (Exception e) {
                // Removes the folder's direct files and then the folder itself.
                File[] files = dir.listFiles();
                for (File file : files == null ? new File[0] : files) {
                    file.delete();
                }
                dir.delete();
            }
        }
    }

    /**
     * Called only from restore, whose callers already hold the class lock.
     */
    private static boolean getLoaded(String sessionId) {
        for (Session session : sessions) {
            if (session.sessionId.equals(sessionId)) {
                return true;
            }
        }
        return false;
    }

    public static synchronized Session getActiveSession() {
        return activeSession;
    }

    /**
     * Closes the active session, if any, and makes a new one active.
     */
    public static synchronized void open() {
        // The previous active session is closed before the new one replaces it; it stays in the
        // sessions list.
        if (activeSession != null) {
            activeSession.close();
        }
        // The id is a random UUID string; restore matches saved folder names against these ids.
        activeSession = new Session(UUID.randomUUID().toString());
        sessions.add(activeSession);
        notifyListeners(OPENED, activeSession);
    }

    /**
     * A new file of the given type in the active session; its path.
     */
    public static String addItem(ItemType type) {
        // Opens a session first when none is active, then asks it for a new item path.
        return getSession().getItemPath(type);
    }

    public static void addListener(SessionLifecycleListener listener) {
        synchronized (listeners) {
            // Duplicates, judged by equals, are ignored, so a listener added twice is notified
            // once and removed by one call.
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    public static void removeListener(SessionLifecycleListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    /**
     * Clears the active slot only when the closed session is the active one, and CLOSED is posted
     * in either case; the next getSession() then opens a fresh session.
     */
    static synchronized void onClosed(Session session) {
        if (activeSession == session) {
            activeSession = null;
        }
        notifyListeners(CLOSED, session);
    }

    /**
     * Takes only the listeners' lock, so encoder threads may call it while holding their own.
     */
    public static void notifyListeners(final int change, final Session session) {
        final ArrayList<SessionLifecycleListener> targets;
        synchronized (listeners) {
            // Snapshot under the lock: a listener added or removed after this call does not change
            // who gets this change.
            targets = new ArrayList<SessionLifecycleListener>(listeners);
        }
        // Runnables reach the main thread in posting order, so changes posted from one thread
        // arrive in order.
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
