/*
 * Plain int codes for SplashScreen.setState; OverlayViews uses LOADING, CONNECTED and FAILED.
 */
package com.galvera.Galvera.view.splash;

/**
 * SplashScreen states.
 */
public final class State {
    public static final int LOADING = 0;
    public static final int CONNECTED = 1;
    public static final int FAILED = 2;
    public static final int TIMEOUT = 3;
}
