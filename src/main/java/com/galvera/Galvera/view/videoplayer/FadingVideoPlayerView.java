/*
 * Turns the shown and hidden callbacks into 200 ms alpha fades; both are final, so subclasses
 * cannot replace the fading.
 */
package com.galvera.Galvera.view.videoplayer;

import android.content.Context;

public abstract class FadingVideoPlayerView extends AnimatedVideoPlayerView {
    public FadingVideoPlayerView(Context context) {
        super(context);
    }

    @Override
    public final void onShown() {
        fadeIn();
    }

    @Override
    public final void onHidden() {
        fadeOut();
    }

}
