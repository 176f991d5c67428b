/*
 * Holds the shared state of the sliding views; VisibilityRunnable reads and updates its map.
 */
package com.chartboost.sdk.impl;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

/**
 * State shared by the SDK's sliding views: whether the bar should be visible, the pending end of
 * each view's slide, and the UI-thread handler that runs it.
 */
public class ViewManager {
    boolean slidingViewVisible;
    /**
     * At most one pending end runnable per layout; VisibilityRunnable removes its own entry when
     * it runs.
     */
    final Map<SlidingLayout, VisibilityRunnable> animationEndRunnables = new HashMap<>();
    /**
     * Bound to the main looper, so posted slide ends run on the UI thread.
     */
    final Handler handler = new Handler(Looper.getMainLooper());
}
