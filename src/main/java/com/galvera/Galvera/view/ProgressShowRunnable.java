/*
 * Sets the upload flag and switches the top bar to UPLOAD before the first value is set.
 */
package com.galvera.Galvera.view;

/**
 * Switches the top bar to its upload display, then sets the progress (a fraction).
 */
final class ProgressShowRunnable implements Runnable {
	final TopBarView topBar;
	final double progress;

	ProgressShowRunnable(TopBarView topBar, double progress) {
		this.topBar = topBar;
		this.progress = progress;
	}

	@Override
	public void run() {
		topBar.uploadStarted = true;
		topBar.setComponentState(ComponentState.UPLOAD);
		// run is called directly, so the progress is set on this same thread, in the same step.
		new ProgressUpdateRunnable(topBar, progress).run();
	}
}
