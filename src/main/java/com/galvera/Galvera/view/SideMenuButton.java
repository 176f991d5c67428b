/*
 * Builds a padded row with white text. Its background turns the brand-primary theme colour when
 * the row is selected and is transparent otherwise. setData fills the row from a SidemenuItem. A
 * click goes to the SideMenu held in listener, and does nothing while listener is null.
 */
package com.galvera.Galvera.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.StateSet;
import android.view.View;
import android.widget.TextView;

import com.galvera.Galvera.config.Config;
import com.galvera.Galvera.data.ThemeColors;
import com.galvera.Galvera.model.SidemenuItem;

/**
 * One side-menu row; a tap selects it through its SideMenu.
 */
public final class SideMenuButton extends ViewContainer implements View.OnClickListener {
	public String id = null;
	String url = null;
	public SideMenu listener = null;
	private final TextView row;

	public SideMenuButton(Context context) {
		super(context);
		row = new TextView(context);
		row.setPadding(Config.dp(16), Config.dp(12), Config.dp(16), Config.dp(12));
		row.setTextColor(Color.WHITE);
		StateListDrawable background = new StateListDrawable();
		// A StateListDrawable uses the first entry that matches, and the wild card matches every
		// state, so the selected entry must be added first.
		background.addState(new int[] { android.R.attr.state_selected }, new ColorDrawable(Color.parseColor(ThemeColors.getColor("brand-primary"))));
		background.addState(StateSet.WILD_CARD, new ColorDrawable(Color.TRANSPARENT));
		ViewUtils.setBackground(row, background);
		row.setOnClickListener(this);
		setContentView(row);
	}

	public void setData(SidemenuItem item) {
		id = item.id;
		url = item.url;
		row.setText(item.title);
	}

	@Override
	public void onClick(View view) {
		if (listener != null) {
			listener.onButtonSelected(this);
		}
	}
}
