/*
 * Lifecycle states the video player view reports to its listeners.
 */
package com.galvera.Galvera.view.videoplayer;

public enum PlayerState {
    IDLE,
    INIT,
    PREPARED,
    BUFFERING,
    READY,
    STARTED,
    PAUSED,
    ERROR,
    STOPPED,
    COMPLETED,
    RECORDING
}
