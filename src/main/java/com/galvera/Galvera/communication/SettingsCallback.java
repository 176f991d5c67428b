/*
 * Reports one of three outcomes: a key array, a cancel, or a failure.
 */
package com.galvera.Galvera.communication;

public interface SettingsCallback {
    void onResult(String[] keys);
    void onCancel();
    void onFailed();
}
