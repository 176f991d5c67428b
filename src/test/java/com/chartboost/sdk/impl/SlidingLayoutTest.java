/*
 * Checks a SlidingLayout against each screen edge in turn. For every position the bar must be
 * pinned to that edge with its size across it, stay visible until its hide slide has run, and
 * begin its show slide one bar-size off screen. The shared ViewManager is inspected for pending
 * end-of-animation work and its visibility flag.
 */
package com.chartboost.sdk.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Matrix;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SlidingLayoutTest {

    static class Bar extends SlidingLayout {
        Bar(Context context, ViewManager manager) {
            super(context, manager);
        }

        @Override
        protected View createContent() {
            TextView text = new TextView(getContext());
            text.setText("Ad");
            return text;
        }

        @Override
        protected int getSize() {
            return 50;
        }
    }

    /** The bar's offset {x, y} at the start of its running slide. */
    private static float[] slideStart(View bar) {
        Animation slide = bar.getAnimation();
        // The slide is sampled at time 0 with zero view and parent sizes, so the offset read from
        // the matrix's translation cells must come from the bar's own size in pixels, not from
        // these sizes.
        slide.initialize(0, 0, 0, 0);
        Transformation t = new Transformation();
        slide.getTransformation(0, t);
        float[] m = new float[9];
        t.getMatrix().getValues(m);
        return new float[] {m[Matrix.MTRANS_X], m[Matrix.MTRANS_Y]};
    }

    @Test
    public void barSlidesInAndOutAtEachEdge() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RelativeLayout screen = new RelativeLayout(activity);
        activity.setContentView(screen);
        ViewManager manager = new ViewManager();
        Bar bar = new Bar(activity, manager);
        screen.addView(bar);
        // The bar's size of 50 is scaled by screen density: at density 1 this is 50 pixels, at 1.5
        // it is 75, which is also what the layout params must hold after rounding.
        float px = 50 * activity.getResources().getDisplayMetrics().density;
        int[] rules = {RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.ALIGN_PARENT_BOTTOM,
                RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.ALIGN_PARENT_RIGHT};
        // For each edge, in the order of rules (top, bottom, left, right), this is where the bar
        // sits when fully hidden, pushed past that edge by its own size; for example, top is {0,
        // -px}.
        float[][] hidden = {{0, -px}, {0, px}, {-px, 0}, {px, 0}};
        for (int edge = 0; edge < 4; edge++) {
            bar.setPosition(edge);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) bar.getLayoutParams();
            assertEquals(RelativeLayout.TRUE, params.getRules()[rules[edge]]);
            // Top and bottom bars (edges 0 and 1) take their size as height and fill the width,
            // while left and right bars do the reverse.
            assertEquals(Math.round(px), edge < 2 ? params.height : params.width);
            assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, edge < 2 ? params.width : params.height);

            bar.setVisible(false);
            // Hiding registers end work in the manager and keeps the bar visible while it slides;
            // only after 500 ms of looper time does it turn GONE and the entry clear.
            assertTrue(manager.animationEndRunnables.containsKey(bar));
            assertEquals(View.VISIBLE, bar.getVisibility());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            assertEquals(View.GONE, bar.getVisibility());
            assertTrue(manager.animationEndRunnables.isEmpty());

            bar.setVisible(true);
            assertEquals(View.VISIBLE, bar.getVisibility());
            assertTrue(manager.slidingViewVisible);
            float[] start = slideStart(bar);
            assertEquals(hidden[edge][0], start[0], 0.01f);
            assertEquals(hidden[edge][1], start[1], 0.01f);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            assertTrue(manager.animationEndRunnables.isEmpty());
            assertNull(bar.getAnimation());
            assertEquals(View.VISIBLE, bar.getVisibility());
        }
    }
}
