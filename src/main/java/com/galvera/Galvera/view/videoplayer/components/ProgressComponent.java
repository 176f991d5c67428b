/*
 * Provides the "progress" SeekBar, pinned 40 dp above the bottom edge and active in PREPARED,
 * STARTED, PAUSED and COMPLETED. Two paths meet at the bar. onBufferUpdate pushes position and
 * duration into it through a posted Runnable, and a user drag sends the new progress to
 * playerView.seekTo. The fromUser flag keeps the two apart, so progress set from code never
 * triggers a seek.
 */
package com.galvera.Galvera.view.videoplayer.components;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.galvera.Galvera.config.Config;
import com.galvera.Galvera.view.videoplayer.FadingVideoPlayerView;
import com.galvera.Galvera.view.videoplayer.GalveraGenericVideoPlayerView;
import com.galvera.Galvera.view.videoplayer.PlayerState;

import java.util.Arrays;

/**
 * Seek bar along the bottom: follows the playing position, and dragging it seeks.
 */
public final class ProgressComponent extends FadingVideoPlayerView {
    private final SeekBar bar;

    public ProgressComponent(Context context) {
        super(context);
        activeStates.retainAll(Arrays.asList(PlayerState.PREPARED, PlayerState.STARTED, PlayerState.PAUSED, PlayerState.COMPLETED));
        bar = new SeekBar(context);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.bottomMargin = Config.dp(40);
        bar.setLayoutParams(params);
        bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    // progress is in the same units as onBufferUpdate's position, because the
                    // bar's max comes from duration. For example, with duration 60000, a drag to
                    // the middle seeks to about 30000.
                    playerView.seekTo(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    /**
     * Called from the player's progress timer thread, so the bar is updated on its own queue.
     */
    @Override
    public void onBufferUpdate(GalveraGenericVideoPlayerView view, final int position, final int duration) {
        bar.post(new Runnable() {
            @Override
            public void run() {
                // A negative duration, such as -1, becomes max 0 instead of an invalid range.
                bar.setMax(Math.max(duration, 0));
                // The max is set before the progress because SeekBar clamps progress to the
                // current max. In the other order, a position beyond the old max would be cut
                // short.
                bar.setProgress(position);
            }
        });
    }

    @Override
    public String getName() {
        return "progress";
    }

    @Override
    public View getContentView() {
        return bar;
    }
}
