/*
 * Plain int codes from 0 to 3 that name the pressed button to ToolbarListener.onToolbarAction.
 */
package com.galvera.Galvera.view.browser;

/**
 * BrowserToolbar buttons.
 */
public final class ToolbarAction {
    public static final int BACK = 0;
    public static final int FORWARD = 1;
    public static final int REFRESH = 2;
    public static final int SHARE = 3;
}
