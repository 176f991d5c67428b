/*
 * Math.round gives a long, which is cast to int: 1.0 sets 100, and 0.004 sets 0.
 */
package com.galvera.Galvera.view;

/**
 * Sets the top bar's upload progress; progress is a fraction, 0.456 shows 46.
 */
final class ProgressUpdateRunnable implements Runnable {
	final TopBarView topBar;
	final double progress;

	ProgressUpdateRunnable(TopBarView topBar, double progress) {
		this.topBar = topBar;
		this.progress = progress;
	}

	@Override
	public void run() {
		topBar.uploadProgressBar.setProgress((int) Math.round(progress * 100.0));
	}
}
