/*
 * Callback from AbTests after a successful load; it is not called when loading fails.
 */
package com.galvera.Galvera.communication.abtest;

/**
 * Told when the A/B test selections have arrived.
 */
public interface AbTestListener {
    void onTestsLoaded();
}
