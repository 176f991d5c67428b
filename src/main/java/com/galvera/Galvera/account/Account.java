/*
 * Holds one user's token, connection list and user info as public mutable fields that AccountStore
 * and ConnectionsRequestHandler change in place. The JSON form that toJson writes is read back by
 * the package-private constructor when the stored file is loaded.
 */
package com.galvera.Galvera.account;

import com.galvera.Galvera.data.UserInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The logged-in user: the access token from the token response, the user info the web app sends
 * and the cached list of connections. toJson is what the web app receives and what is stored.
 */
public class Account {
    public String accessToken;
    public JSONArray connections;
    public UserInfo userInfo;

    /**
     * Reads "access_token", "connections" and "user_info"; a token response carries only the
     * first.
     */
    Account(JSONObject json) {
        // A missing token stays null, which AccountStore treats as a failed login.
        this.accessToken = json.optString("access_token", null);
        this.connections = json.optJSONArray("connections");
        JSONObject info = json.optJSONObject("user_info");
        if (info != null) {
            this.userInfo = new UserInfo(info);
        }
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            // org.json's put removes the key when the value is null, so a null token, connection
            // list or user info is simply absent from the output.
            json.put("access_token", accessToken);
            json.put("connections", connections);
            json.put("user_info", userInfo != null ? userInfo.data : null);
        } catch (JSONException e) {
            // keys are non-null
        }
        return json;
    }
}
