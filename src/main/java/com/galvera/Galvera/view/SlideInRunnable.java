/*
 * Slides the top bar's content in from one content height above to its resting place, over
 * durationSeconds.
 */
package com.galvera.Galvera.view;

final class SlideInRunnable implements Runnable {
	final TopBarView topBar;
	/**
	 * Seconds; animateSlide multiplies by 1000, so 0.25 gives 250 ms.
	 */
	final double durationSeconds;

	SlideInRunnable(TopBarView topBar, double durationSeconds) {
		this.topBar = topBar;
		this.durationSeconds = durationSeconds;
	}

	@Override
	public void run() {
		// While an earlier animation is unfinished, this snaps to the shown position instead of
		// starting a second slide.
		if (topBar.contentView.getAnimation() != null && !topBar.contentView.getAnimation().hasEnded())
			topBar.contentView.setTranslationY(0.0f);	
		else
			topBar.animateSlide(1, -topBar.contentView.getHeight(), 0.0f, durationSeconds);
	}
}
