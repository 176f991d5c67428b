/*
 * Holds the menu rows and tracks which one is selected. A SideMenuButton tap calls
 * onButtonSelected, which moves the selected flag and passes the row's id and url to the listener
 * as JSON.
 */
package com.galvera.Galvera.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.galvera.Galvera.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * The side menu under the overlay content: one SideMenuButton per row, kept by id for reuse.
 */
public final class SideMenu extends ViewContainer {
	public SideMenuButton selectedButton = null;
	public HashMap<String, SideMenuButton> buttonsById = new HashMap<String, SideMenuButton>();
	public SideMenuListener listener = null;
	private LinearLayout rows = null;

	public SideMenu(Context context) {
		super(context);
	}

	@Override
	public void setContentView(View view) {
		super.setContentView(view);
		// rows is found here and must exist before setButtons is called, since setButtons adds
		// into it.
		rows = view.findViewById(R.id.galveraNativeOverlayMenuRows);
	}

	/**
	 * Shows the given rows in order; null slots show nothing.
	 */
	public void setButtons(ArrayList<SideMenuButton> buttons) {
		rows.removeAllViews();
		// The views and the id map are both rebuilt, so rows from an earlier call never linger. If
		// two buttons share an id, both rows show but the map keeps the later one.
		buttonsById.clear();
		for (SideMenuButton button : buttons) {
			if (button != null) {
				rows.addView(button.contentView);
				buttonsById.put(button.id, button);
			}
		}
	}

	final void onButtonSelected(SideMenuButton button) {
		if (selectedButton != null) {
			selectedButton.contentView.setSelected(false);
		}
		selectedButton = button;
		// setSelected drives the selected state of the row's background. Selecting the row that is
		// already selected still notifies the listener.
		button.contentView.setSelected(true);
		if (listener != null) {
			JSONObject data = new JSONObject();
			try {
				data.put("id", button.id);
				// In org.json a null value removes the key, so a row without a url sends only its
				// id.
				data.put("url", button.url);
			} catch (Exception e) {
			}
			listener.onRowSelected(data);
		}
	}
}
