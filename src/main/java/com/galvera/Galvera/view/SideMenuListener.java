/*
 * data carries the selected row's "id" and "url", built by SideMenu.
 */
package com.galvera.Galvera.view;

import org.json.JSONObject;

/**
 * Told which side-menu row the user selected.
 */
public interface SideMenuListener {
    void onRowSelected(JSONObject data);
}
