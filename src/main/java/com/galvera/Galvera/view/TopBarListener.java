package com.galvera.Galvera.view;

/**
 * TopBar observer interface.
 */
public interface TopBarListener {
    /**
     * Called when the action button has been clicked.
     */
    void onActionClicked(final String url);

    /**
     * Called when the close button has been clicked.
     */
    void onCloseClicked();

    /**
     * Called when finger started dragging the topbar.
     */
    void onSwipeStart();

    /**
     * Called while finger is dragging the topbar.
     */
    void onSwipeMove(final float offset);

    /**
     * Called when finger stopped dragging the topbar.
     */
    void onSwipeEnd(final float offset);

    /**
     * Called when the menu button has been clicked.
     */
    void onMenuClicked();

    /**
     * Called when the overlay of the TopBar has been clicked.
     */
    void onOverlayClicked();
}
