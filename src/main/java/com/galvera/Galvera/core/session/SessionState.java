/*
 * Stages of a recording session: open, recording, stopped, uploading.
 */
package com.galvera.Galvera.core.session;

public enum SessionState {
    OPEN, RECORDING, STOPPED, UPLOADING
}
