/*
 * Shows a translucent strip, 40dp tall, across the bottom with the position and length,
 * right-aligned. The text comes from the player's buffer callback. The strip is active while the
 * player is prepared, started, paused or completed.
 */
package com.galvera.Galvera.view.videoplayer.components;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galvera.Galvera.config.Config;
import com.galvera.Galvera.view.videoplayer.FadingVideoPlayerView;
import com.galvera.Galvera.view.videoplayer.GalveraGenericVideoPlayerView;
import com.galvera.Galvera.view.videoplayer.PlayerState;

import java.util.Arrays;
import java.util.Locale;

/**
 * Control strip along the bottom showing the position and length, e.g. "0:05 / 1:30".
 */
public final class ControlsComponent extends FadingVideoPlayerView {
    private final TextView time;

    public ControlsComponent(Context context) {
        super(context);
        // Only these four of the inherited active states are kept.
        activeStates.retainAll(Arrays.asList(PlayerState.PREPARED, PlayerState.STARTED, PlayerState.PAUSED, PlayerState.COMPLETED));
        time = new TextView(context);
        time.setTextColor(Color.WHITE);
        time.setBackgroundColor(0x99000000);
        time.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        time.setPadding(Config.dp(8), 0, Config.dp(8), 0);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, Config.dp(40));
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        time.setLayoutParams(params);
    }

    static String format(int millis) {
        // A negative time counts as 0. 65000 ms is 65 s and shows as "1:05"; an hour shows as
        // "60:00", since there is no hour field.
        int seconds = Math.max(millis, 0) / 1000;
        // Locale.US keeps the digits ASCII whatever the device language.
        return String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60);
    }

    @Override
    public void onBufferUpdate(GalveraGenericVideoPlayerView view, final int position, final int duration) {
        // The text is set through post, so it runs on the view's UI thread whichever thread
        // reports the update.
        time.post(new Runnable() {
            @Override
            public void run() {
                time.setText(format(position) + " / " + format(duration));
            }
        });
    }

    @Override
    public String getName() {
        return "controls";
    }

    @Override
    public View getContentView() {
        return time;
    }
}
