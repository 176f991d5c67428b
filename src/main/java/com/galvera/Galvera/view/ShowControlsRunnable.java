/*
 * Posted by showSideMenu() to make the side-menu button and the top bar overlay visible again,
 * undoing hideSideMenu(); it reads the overlay's package-visible fields when run.
 */
package com.galvera.Galvera.view;

import android.view.View;

public final class ShowControlsRunnable implements Runnable {
	final NativeOverlayView overlay;

	public ShowControlsRunnable(NativeOverlayView nativeOverlay) {
		overlay = nativeOverlay;
	}

	@Override
	public final void run() {
		if (overlay.sideMenuButton != null) {
			overlay.sideMenuButton.setVisibility(View.VISIBLE);
		}

		if (overlay.views.topBar.overlay != null) {
			overlay.views.topBar.overlay.setVisibility(View.VISIBLE);
		}
	}
}
