/*
 * Clips drawing to a rounded rectangle the size of the view when the radius is positive. At 0, the
 * default, it draws as a plain ImageView.
 */
package com.galvera.Galvera.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView whose content is clipped to rounded corners.
 */
public class GalveraImageView extends ImageView {
	private final Path clip = new Path();
	private int borderRadius = 0;

	public GalveraImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setBorderRadius(int radius) {
		borderRadius = radius;
		// invalidate schedules onDraw, so the new radius is applied on the next frame.
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (borderRadius > 0) {
			// The path is rebuilt on every draw so that it follows the current width and height.
			clip.reset();
			clip.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), borderRadius, borderRadius, Path.Direction.CW);
			canvas.clipPath(clip);
		}
		super.onDraw(canvas);
	}
}
