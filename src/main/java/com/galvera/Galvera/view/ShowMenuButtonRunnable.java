/*
 * Runnable that makes the given top bar's menu button visible; run it on the main thread, since it
 * changes a view.
 */
package com.galvera.Galvera.view;

import android.view.View;

final class ShowMenuButtonRunnable implements Runnable {
	final TopBarView topBar;

	ShowMenuButtonRunnable(TopBarView topBar) {
		this.topBar = topBar;
	}

	@Override
	public void run() {
		topBar.menuButton.setVisibility(View.VISIBLE);
	}
}
