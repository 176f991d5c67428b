package com.galvera.Galvera.view.splash;

/**
 * The listener for getting notified when the retry button is clicked.
 */
public interface RetryListener {

    /**
     * A callback for receiving notifications that retry is clicked.
     */
    public void retry();

}
