/*
 * Draws one-dp lines of the set color along the edges selected by a bitmask, redrawing whenever
 * the color or the mask changes.
 */
package com.chartboost.sdk.impl;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

/**
 * A backing view that draws a line of its color along one edge: 1 top, 2 right, 4 bottom, 8 left.
 */
class ColorOverlayView extends View {
    private final Paint paint = new Paint();
    /**
     * Bits combine: 5 draws top and bottom, 15 draws all four edges, and 0, the default, draws
     * none.
     */
    private int edge;

    ColorOverlayView(Context context) {
        super(context);
    }

    void setColor(int color) {
        paint.setColor(color);
        // invalidate() schedules a redraw so the new color or edge shows.
        invalidate();
    }

    void setEdge(int edge) {
        this.edge = edge;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The line is one dp thick; at density 2 each rectangle is 2 px deep, inset from the
        // view's own edges.
        float line = getResources().getDisplayMetrics().density;
        int w = getWidth();
        int h = getHeight();
        if ((edge & 1) != 0) canvas.drawRect(0, 0, w, line, paint);
        if ((edge & 2) != 0) canvas.drawRect(w - line, 0, w, h, paint);
        if ((edge & 4) != 0) canvas.drawRect(0, h - line, w, h, paint);
        if ((edge & 8) != 0) canvas.drawRect(0, 0, line, h, paint);
    }
}
