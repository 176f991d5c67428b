/*
 * Holds a single content view and shows or hides it by switching its visibility between VISIBLE
 * and GONE; both calls do nothing while no content view is set.
 */
package com.galvera.Galvera.view;

import android.content.Context;
import android.view.View;

public class ViewContainer extends LayoutContextWrapper {
	public View contentView = null;

	public ViewContainer(Context context) {
		super(context);
	}

	public void setContentView(View contentView) {
		this.contentView = contentView;
	}

	@Override
	public final void hide() {
		if (this.contentView != null) {
			this.contentView.setVisibility(View.GONE);
		}
	}

	@Override
	public final void show() {
		if (this.contentView != null) {
			this.contentView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public final View getContentView() {
		return this.contentView;
	}

}
