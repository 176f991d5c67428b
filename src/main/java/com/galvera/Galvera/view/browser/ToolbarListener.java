/*
 * action is BACK, FORWARD, REFRESH or SHARE from ToolbarAction.
 */
package com.galvera.Galvera.view.browser;

/**
 * Told which BrowserToolbar button was pressed, as a ToolbarAction constant.
 */
public interface ToolbarListener {
    void onToolbarAction(int action);
}
