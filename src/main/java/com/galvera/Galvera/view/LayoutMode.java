/*
 * Compares the system screen width in dp with 260 + 480 = 740. At 600dp the menu is stacked; at
 * 800dp it sits beside the content.
 */
package com.galvera.Galvera.view;

import android.content.res.Resources;

/**
 * Whether the side menu is stacked under the content (slides open) or fits beside it.
 */
public final class LayoutMode {
    /** Width of the side menu in galvera_native_overlay. */
    static final int MENU_WIDTH_DP = 260;
    /** Narrowest content that may stand beside the menu. */
    static final int MIN_CONTENT_WIDTH_DP = 480;

    public static boolean isStackedLayout() {
        return Resources.getSystem().getConfiguration().screenWidthDp < MENU_WIDTH_DP + MIN_CONTENT_WIDTH_DP;
    }
}
