/*
 * Reads one action-sheet payload in a single constructor pass into public fields that
 * ActionListDialog reads; the indices are taken as given and are not checked against items.
 */
package com.galvera.Galvera.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * An action sheet from show_action_list: "title", the "buttons" labels, the "cancel_index"
 * button (selectedIndex) and the "destructive_index" button (cancelIndex); -1 when absent.
 * ActionListDialog styles selectedIndex as the cancel button and cancelIndex as the destructive
 * one.
 */
public class ActionList {
    public String title;
    public List<String> items;
    public int selectedIndex;
    public int cancelIndex;

    public ActionList(JSONObject json) {
        title = json.optString("title", null);
        JSONArray buttons = json.optJSONArray("buttons");
        // Without a "buttons" array, items stays null rather than empty, so readers must check for
        // null.
        if (buttons != null) {
            items = new ArrayList<String>();
            for (int i = 0; i < buttons.length(); i++) {
                // optString turns a non-string entry into its text form.
                items.add(buttons.optString(i));
            }
        }
        selectedIndex = json.optInt("cancel_index", -1);
        cancelIndex = json.optInt("destructive_index", -1);
    }
}
