/*
 * Supplies a centred, wrap-content ProgressBar as the player component named "loadingindicator",
 * limited to the INIT and BUFFERING states. All setup happens in the constructor, and the two
 * overrides only hand back the fixed name and the same spinner view.
 */
package com.galvera.Galvera.view.videoplayer.components;

import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.galvera.Galvera.view.videoplayer.AnimatedVideoPlayerView;
import com.galvera.Galvera.view.videoplayer.PlayerState;

import java.util.Arrays;

/**
 * Spinner in the middle while a video is opening or buffering.
 */
public final class LoadingIndicatorComponent extends AnimatedVideoPlayerView {
    private final ProgressBar spinner;

    public LoadingIndicatorComponent(Context context) {
        super(context);
        // retainAll keeps INIT and BUFFERING only if they are already in the inherited set. It
        // never adds a state that the superclass left out.
        activeStates.retainAll(Arrays.asList(PlayerState.INIT, PlayerState.BUFFERING));
        spinner = new ProgressBar(context);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        spinner.setLayoutParams(params);
    }

    @Override
    public String getName() {
        return "loadingindicator";
    }

    @Override
    public View getContentView() {
        return spinner;
    }
}
