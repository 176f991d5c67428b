/*
 * Holds the top-bar settings that the constructor reads from JSON and that toJson writes back
 * under the same snake_case keys. When a key is missing, a boolean stays false and a string stays
 * null. A null argument leaves every field at those defaults, with mode null. isValid then tells
 * such an empty config apart from one that names a mode or a label.
 */
package com.galvera.Galvera.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * What the top bar shows, from topbar_data (null gives an empty config that callers fill in).
 * toJson writes the keys the constructor reads, so a config survives a round trip.
 */
public class TopBarConfig {
    public enum TopBarMode {
        LOGO, LABEL
    }

    public TopBarMode mode;
    public String label;
    public boolean showLogo;
    public boolean showClose;
    public boolean showCloseIcon;
    public boolean showMenu;
    public boolean closeEnabled;
    public String closeAction;
    public String closeButtonText;
    public boolean customGoBack;
    public boolean hasNotification;
    public boolean actionEnabled;
    public String actionLabel;
    public String actionUrl;
    public String modalIconUrl;

    public TopBarConfig(JSONObject json) {
        if (json == null) {
            return;
        }
        String modeName = json.optString("mode", null);
        if (modeName != null) {
            try {
                // The mode is matched without regard to case, so "label" and "LABEL" both give
                // LABEL. An unknown name such as "icon" makes valueOf throw, and mode is left
                // null.
                mode = TopBarMode.valueOf(modeName.toUpperCase());
            } catch (IllegalArgumentException e) {
                mode = null;
            }
        }
        label = json.optString("label", null);
        // optBoolean without a fallback gives false for a missing key.
        showLogo = json.optBoolean("show_logo");
        showClose = json.optBoolean("show_close");
        showCloseIcon = json.optBoolean("show_close_icon");
        showMenu = json.optBoolean("show_menu");
        closeEnabled = json.optBoolean("close_enabled");
        closeAction = json.optString("close_action", null);
        closeButtonText = json.optString("close_button_text", null);
        customGoBack = json.optBoolean("custom_go_back");
        hasNotification = json.optBoolean("has_notification");
        actionEnabled = json.optBoolean("action_enabled");
        actionLabel = json.optString("action_label", null);
        actionUrl = json.optString("action_url", null);
        modalIconUrl = json.optString("modal_icon_url", null);
    }

    /**
     * A config that says what to show: a mode or a label. One carrying only
     * has_notification is not valid.
     */
    public boolean isValid() {
        return mode != null || label != null;
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            // The mode is written in lower case, which valueOf accepts after toUpperCase, so LOGO
            // goes out as "logo" and comes back as LOGO.
            json.put("mode", mode != null ? mode.name().toLowerCase() : null);
            // In org.json, putting a null value removes the key. So a null string or a null mode
            // is left out of the output and reads back as null.
            json.put("label", label);
            json.put("show_logo", showLogo);
            json.put("show_close", showClose);
            json.put("show_close_icon", showCloseIcon);
            json.put("show_menu", showMenu);
            json.put("close_enabled", closeEnabled);
            json.put("close_action", closeAction);
            json.put("close_button_text", closeButtonText);
            json.put("custom_go_back", customGoBack);
            json.put("has_notification", hasNotification);
            json.put("action_enabled", actionEnabled);
            json.put("action_label", actionLabel);
            json.put("action_url", actionUrl);
            json.put("modal_icon_url", modalIconUrl);
        } catch (JSONException e) {
            // keys are non-null
        }
        return json;
    }
}
