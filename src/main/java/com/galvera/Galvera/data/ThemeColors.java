/*
 * Looks colours up first in the host theme and then in the built-in defaults, with both maps
 * guarded by the class lock.
 */
package com.galvera.Galvera.data;

import java.util.HashMap;
import java.util.Map;

/**
 * Theme colours by name, as Color.parseColor strings. The host's theme (GalveraImpl.setTheme)
 * overrides the defaults.
 */
public final class ThemeColors {
    /**
     * Fixed after class load; only the static block writes it.
     */
    private static final Map<String, String> defaults = new HashMap<String, String>();
    private static final Map<String, String> colors = new HashMap<String, String>();

    static {
        defaults.put("brand-core", "#1E2A38");
        defaults.put("brand-primary", "#3D7EDB");
        defaults.put("topbar-color", "#FFFFFF");
        defaults.put("topbar-icon-tint-color", "#FFFFFF");
        defaults.put("topbar-icon-tint-color-highlighted", "#9FC2F0");
        defaults.put("topbar-button-color", "#FFFFFF");
        defaults.put("topbar-button-color-highlighted", "#D0D0D0");
        defaults.put("topbar-button-bgcolor", "#3D7EDB");
        defaults.put("topbar-button-bgcolor-highlighted", "#2A5A9E");
        defaults.put("sidemenu-primary-badge-bgcolor", "#E53935");
        defaults.put("sidemenu-primary-badge-color", "#FFFFFF");
    }

    /**
     * Example: after setColors with only "brand-core", "brand-primary" still gives its default; an
     * unknown name gives null.
     */
    public static synchronized String getColor(String name) {
        String color = colors.get(name);
        return color != null ? color : defaults.get(name);
    }

    public static synchronized void setColors(Map<String, String> theme) {
        // Replaces the whole theme rather than merging, so keys left out fall back to defaults;
        // null leaves only the defaults.
        colors.clear();
        if (theme != null) {
            colors.putAll(theme);
        }
    }
}
