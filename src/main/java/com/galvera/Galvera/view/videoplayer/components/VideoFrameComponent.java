/*
 * Lays a transparent, full-size, clickable View over the player as the "videoframe" component. It
 * narrows no states, so it keeps whatever activeStates the superclass gives it.
 */
package com.galvera.Galvera.view.videoplayer.components;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.galvera.Galvera.view.videoplayer.AnimatedVideoPlayerView;

/**
 * Transparent frame over the video. The VideoView takes taps itself, so the frame passes a tap to
 * the player, which shows or hides its controls.
 */
public final class VideoFrameComponent extends AnimatedVideoPlayerView {
    private final View frame;

    public VideoFrameComponent(Context context) {
        super(context);
        frame = new View(context);
        frame.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        frame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // performClick runs the player view's own click handling, so a tap on the frame
                // acts exactly like a tap on the player.
                playerView.performClick();
            }
        });
    }

    @Override
    public String getName() {
        return "videoframe";
    }

    @Override
    public View getContentView() {
        return frame;
    }
}
