/*
 * Reads one menu row, and a missing key leaves its field null; SideMenuButton.setData copies id
 * and url and shows title.
 */
package com.galvera.Galvera.model;

import org.json.JSONObject;

/**
 * One side-menu row from sidemenu_data: "id", "title" and the "url" it opens.
 */
public class SidemenuItem {
    public String id;
    public String title;
    public String url;

    public SidemenuItem(JSONObject json) {
        id = json.optString("id", null);
        title = json.optString("title", null);
        url = json.optString("url", null);
    }
}
