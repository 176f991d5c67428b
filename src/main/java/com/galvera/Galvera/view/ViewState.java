/*
 * onPageLoaded moves LOADING to MENU_HIDDEN; resetMenu moves MENU_SHOWN to MENU_HIDDEN.
 */
package com.galvera.Galvera.view;

/**
 * OverlayViews state: the page is loading, or loaded with the side menu hidden or shown.
 */
public enum ViewState {
    LOADING,
    MENU_HIDDEN,
    MENU_SHOWN
}
