/*
 * Covers the player with a translucent black layer and a centred replay button while the player is
 * completed. The layer fills the parent, so it sits over the whole frame.
 */
package com.galvera.Galvera.view.videoplayer.components;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.galvera.Galvera.R;
import com.galvera.Galvera.view.videoplayer.AnimatedVideoPlayerView;
import com.galvera.Galvera.view.videoplayer.PlayerState;

import java.util.Arrays;

/**
 * Shown when the video has ended: a dark layer with a button that plays it again from the start.
 */
public final class EndScreenComponent extends AnimatedVideoPlayerView {
    private final RelativeLayout layer;

    public EndScreenComponent(Context context) {
        super(context);
        // Only COMPLETED is kept, so the layer is active just after playback ends.
        activeStates.retainAll(Arrays.asList(PlayerState.COMPLETED));
        layer = new RelativeLayout(context);
        layer.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        layer.setBackgroundColor(0x99000000);
        Button replay = new Button(context);
        replay.setText(R.string.galvera_replay);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        layer.addView(replay, params);
        replay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // seekTo(0) comes before start, so playback resumes from the beginning of the
                // video.
                playerView.seekTo(0);
                playerView.start();
            }
        });
    }

    @Override
    public String getName() {
        return "endscreen";
    }

    @Override
    public View getContentView() {
        return layer;
    }
}
