/*
 * Finishes one SlidingLayout slide on the UI thread: it hides the layout if the slide was hiding
 * it, stops the animation, and removes its own entry from the layout manager's pending map.
 */
package com.chartboost.sdk.impl;

import android.view.View;

/**
 * Ends a SlidingLayout's slide: a hidden bar becomes GONE, and the view's entry in the manager's
 * pending runnables is removed.
 */
class VisibilityRunnable implements Runnable {
    final SlidingLayout layout;
    final boolean visible;

    VisibilityRunnable(SlidingLayout layout, boolean visible) {
        this.layout = layout;
        this.visible = visible;
    }

    @Override
    public void run() {
        // A showing slide leaves visibility unchanged; only a hiding one makes the layout GONE.
        if (!visible) {
            layout.setVisibility(View.GONE);
        }
        layout.clearAnimation();
        synchronized (layout.manager.animationEndRunnables) {
            // remove(key, value) deletes the entry only while it still maps to this runnable, so a
            // newer runnable queued for the same layout keeps its entry; the map's own lock is
            // held while removing.
            layout.manager.animationEndRunnables.remove(layout, this);
        }
    }
}
