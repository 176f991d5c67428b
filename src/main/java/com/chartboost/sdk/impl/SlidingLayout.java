/*
 * Builds a panel that pins itself to one side of its parent and slides in or out from that side.
 * The constructor stacks a translucent overlay under the view returned by the subclass's
 * createContent(). setPosition() sizes and anchors the panel from the subclass's getSize() in dp,
 * and setVisible() runs a 500 ms slide in the direction of the current side. The ViewManager is
 * shared state: each slide records the requested visibility there and registers an end runnable in
 * its map before posting that runnable on its handler.
 */
package com.chartboost.sdk.impl;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

import com.chartboost.sdk.Libraries.CBUtility;

/**
 * Contains the basic elements of a sliding ad view. Can be positioned on any side of the screen.
 */
public abstract class SlidingLayout extends RelativeLayout {

    // 0 = top, 1 = bottom, 2 = left, 3 = right
    private int position;
    /**
     * Drawn beneath the content because it is added first; setPosition() passes it a different
     * edge value for each side.
     */
    private ColorOverlayView background;

    protected ViewManager manager;

    /**
     * Defaults to the bottom side (1) but sets no layout params, so call setPosition() to size and
     * anchor the panel. createContent() runs inside this constructor, before a subclass's own
     * field initializers, so it must not rely on subclass fields.
     */
    public SlidingLayout(Context context, ViewManager manager) {
        super(context);
        this.manager = manager;
        position = 1;
        setupViews(context);
    }

    private void setupViews(Context c) {

        c = this.getContext();
        setGravity(Gravity.CENTER);

        background = new ColorOverlayView(c);
        background.setColor(Color.WHITE);
        // The color is ARGB, so the overlay is white at alpha 0xcc across the whole panel.
        background.setBackgroundColor(0xccFFFFFF);
        RelativeLayout.LayoutParams overlay = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        this.addView(background, overlay);

        LayoutParams inner = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        addView(createContent(), inner);
    }

    protected abstract View createContent();

    /**
     * Values 0 to 3 pick top, bottom, left or right. Top and bottom get full width and getSize()
     * dp of height; left and right get the reverse. The stored position also sets the direction of
     * later slides.
     */
    public void setPosition(int position) {
        this.position = position;
        RelativeLayout.LayoutParams params = null;
        setClickable(false);
        int size = getSize();
        switch (position) {
            case 0:
                params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, CBUtility.dpToPixels(size, getContext()));
                params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                background.setEdge(1);
                break;
            case 1:
                params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, CBUtility.dpToPixels(size, getContext()));
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                background.setEdge(4);
                break;
            case 2:
                params = new LayoutParams(CBUtility.dpToPixels(size, getContext()), ViewGroup.LayoutParams.MATCH_PARENT);
                params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                background.setEdge(8);
                break;
            case 3:
                params = new LayoutParams(CBUtility.dpToPixels(size, getContext()), ViewGroup.LayoutParams.MATCH_PARENT);
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                background.setEdge(2);
                break;
        }
        setLayoutParams(params);
    }

    public void setVisible(boolean vis) {
        animateVisibility(vis, 500);
    }

    /**
     * Records the requested state in the manager first, even when no animation runs. It then
     * returns early if the view already shows (VISIBLE) or is already hidden (GONE); a view that
     * is INVISIBLE still animates on a hide request.
     */
    private void animateVisibility(boolean visible, final long duration) {
        manager.slidingViewVisible = visible;
        if ((visible && getVisibility() == View.VISIBLE) || (!visible && getVisibility() == View.GONE)) {
            return;
        }
        final VisibilityRunnable endListener = new VisibilityRunnable(this, visible);

        if (visible) {
            // Made visible before the slide starts so that the incoming animation is drawn.
            setVisibility(View.VISIBLE);
        }
        float startX = 0;
        float startY = 0;
        float endX = 0;
        float endY = 0;
        // The slide covers the panel's own thickness, so it moves exactly onto or off its edge.
        // Example: at the bottom, with getSize() converting to 100 pixels, showing moves y from
        // 100 to 0 and hiding moves it from 0 to 100; top and left use -100 instead.
        float slideDistance = CBUtility.dpToPixels((float) getSize(), getContext());
        TranslateAnimation anim = null;
        switch (position) {
            case 0:
                startY = visible ? -slideDistance : 0;
                endY = visible ? 0 : -slideDistance;
                anim = new TranslateAnimation(startX, endX, startY, endY);
                break;
            case 1:
                startY = visible ? slideDistance : 0;
                endY = visible ? 0 : slideDistance;
                anim = new TranslateAnimation(startX, endX, startY, endY);
                break;
            case 2:
                startX = visible ? -slideDistance : 0;
                endX = visible ? 0 : -slideDistance;
                anim = new TranslateAnimation(startX, endX, startY, endY);
                break;
            case 3:
                startX = visible ? slideDistance : 0;
                endX = visible ? 0 : slideDistance;
                anim = new TranslateAnimation(startX, endX, startY, endY);
                break;
        }

        anim.setDuration(duration);
        // Only a hide keeps the final transform, so the panel stays parked off screen after
        // sliding out instead of snapping back into place.
        anim.setFillAfter(!visible);
        startAnimation(anim);
        // Registered under a lock on the shared map, keyed by this view.
        synchronized (manager.animationEndRunnables) {
            manager.animationEndRunnables.put(this, endListener);
        }
        // Posted to run once the slide's duration has elapsed, carrying the visibility that was
        // requested.
        manager.handler.postDelayed(endListener, duration);

    }

    /**
     * Thickness of the panel in dp, used both for its layout size and for the slide distance.
     */
    protected abstract int getSize();

}
