/*
 * Builds a full-size TextView with a dark translucent background and centred white error text,
 * exposed as the "overlay" component for the ERROR state only. The constructor does all the work,
 * and getContentView returns that same view every time.
 */
package com.galvera.Galvera.view.videoplayer.components;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galvera.Galvera.R;
import com.galvera.Galvera.view.videoplayer.AnimatedVideoPlayerView;
import com.galvera.Galvera.view.videoplayer.PlayerState;

import java.util.Arrays;

/**
 * Dark layer over the whole player, with a message, once playback has failed.
 */
public final class OverlayComponent extends AnimatedVideoPlayerView {
    private final TextView overlay;

    public OverlayComponent(Context context) {
        super(context);
        // retainAll narrows the inherited states to ERROR alone. If ERROR was not in the set, the
        // set ends up empty.
        activeStates.retainAll(Arrays.asList(PlayerState.ERROR));
        overlay = new TextView(context);
        overlay.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        // This is an ARGB value: black with alpha 0xCC out of 0xFF, so the player underneath stays
        // faintly visible.
        overlay.setBackgroundColor(0xCC000000);
        overlay.setTextColor(Color.WHITE);
        overlay.setGravity(Gravity.CENTER);
        overlay.setText(R.string.galvera_video_error);
    }

    @Override
    public String getName() {
        return "overlay";
    }

    @Override
    public View getContentView() {
        return overlay;
    }
}
