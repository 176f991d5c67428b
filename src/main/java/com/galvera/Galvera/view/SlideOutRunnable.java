/*
 * Slides the top bar's content up by its own height to hide it, over durationSeconds.
 */
package com.galvera.Galvera.view;

final class SlideOutRunnable implements Runnable {
	final TopBarView topBar;
	final double durationSeconds;

	SlideOutRunnable(TopBarView topBar, double durationSeconds) {
		this.topBar = topBar;
		this.durationSeconds = durationSeconds;
	}

	@Override
	public void run() {
		// While an earlier animation is unfinished, this snaps to the hidden offset. Otherwise
		// direction 0 makes animateSlide pin that offset once its animation ends.
		if (topBar.contentView.getAnimation() != null && !topBar.contentView.getAnimation().hasEnded())
			topBar.contentView.setTranslationY(-topBar.contentView.getHeight());
		else
			topBar.animateSlide(0, 0.0f, -topBar.contentView.getHeight(), durationSeconds);
	}
}
