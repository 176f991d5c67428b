/*
 * Provides a centred Button as the "pauseplay" component, active in PREPARED, STARTED and PAUSED.
 * A click toggles the player through isPlaying, pause and start. Each state change reaches
 * onStateChanged, which relabels the button so it reads pause while STARTED and play otherwise.
 * The relabel is posted to the button's queue instead of being applied on the calling thread.
 */
package com.galvera.Galvera.view.videoplayer.components;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.galvera.Galvera.R;
import com.galvera.Galvera.view.videoplayer.FadingVideoPlayerView;
import com.galvera.Galvera.view.videoplayer.GalveraGenericVideoPlayerView;
import com.galvera.Galvera.view.videoplayer.PlayerState;

import java.util.Arrays;

/**
 * Button in the middle that pauses a playing video and plays a paused or prepared one.
 */
public final class PausePlayComponent extends FadingVideoPlayerView {
    private final Button button;

    public PausePlayComponent(Context context) {
        super(context);
        activeStates.retainAll(Arrays.asList(PlayerState.PREPARED, PlayerState.STARTED, PlayerState.PAUSED));
        button = new Button(context);
        button.setText(R.string.galvera_play);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        button.setLayoutParams(params);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The action follows isPlaying at the moment of the click, not the button's
                // current label.
                if (playerView.isPlaying()) {
                    playerView.pause();
                } else {
                    playerView.start();
                }
            }
        });
    }

    @Override
    public void onStateChanged(GalveraGenericVideoPlayerView view, final PlayerState state) {
        super.onStateChanged(view, state);
        // post hands the text change to the button's message queue, so onStateChanged itself never
        // touches the view on the thread that called it.
        button.post(new Runnable() {
            @Override
            public void run() {
                // Every state other than STARTED, including PREPARED and PAUSED, shows the play
                // label.
                button.setText(state == PlayerState.STARTED ? R.string.galvera_pause : R.string.galvera_play);
            }
        });
    }

    @Override
    public String getName() {
        return "pauseplay";
    }

    @Override
    public View getContentView() {
        return button;
    }
}
