/*
 * OverlayViews.notifyEvent resets the menu when it receives ORIENTATION_CHANGED.
 */
package com.galvera.Galvera.view;

/**
 * Events NativeOverlayView passes on to OverlayViews.
 */
public enum ViewEvent {
    ORIENTATION_CHANGED
}
