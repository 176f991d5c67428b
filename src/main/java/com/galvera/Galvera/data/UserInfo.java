/*
 * Wraps the profile object without reading or checking any field.
 */
package com.galvera.Galvera.data;

import org.json.JSONObject;

/**
 * The user's profile as the web app or "/me" gives it; kept as sent.
 */
public class UserInfo {
    public final JSONObject data;

    public UserInfo(JSONObject data) {
        this.data = data;
    }
}
