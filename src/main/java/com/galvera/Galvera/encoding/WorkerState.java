/*
 * EncodingWorker loops only while its state is RUNNING.
 */
package com.galvera.Galvera.encoding;

public enum WorkerState {
    RUNNING, STOPPED
}
