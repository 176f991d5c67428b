/*
 * Integer event codes passed to GalveraActivityTracker.notifyListener, for example
 * READY_FOR_RECORDING from MainThreadEventTask.
 */
package com.galvera.Galvera.communication;

/**
 * Events that GalveraActivityTracker.notifyListener turns into IGalveraListener callbacks.
 * ACCOUNT_CHANGED has no callback and is ignored there.
 */
public final class TrackerEvent {
    public static final int CLOSED = 1;
    public static final int OPENED = 2;
    public static final int READY_FOR_RECORDING = 3;
    public static final int THUMBNAIL_READY = 4;
    public static final int RECORDING_STARTED = 5;
    public static final int RECORDING_STOPPED = 6;
    public static final int FILE_READY = 7;
    public static final int ACCOUNT_CHANGED = 8;

    /**
     * The private constructor prevents instances; only the constants are used.
     */
    private TrackerEvent() {
    }
}
