/*
 * Shows the video's "title" in a single-line, 40 dp strip across the top, as the "topbar"
 * component, active in PREPARED, STARTED, PAUSED and COMPLETED. The constructor styles the
 * TextView, and onVideoChanged replaces its text on each new video.
 */
package com.galvera.Galvera.view.videoplayer.components;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galvera.Galvera.config.Config;
import com.galvera.Galvera.model.VideoData;
import com.galvera.Galvera.view.videoplayer.FadingVideoPlayerView;
import com.galvera.Galvera.view.videoplayer.PlayerState;
import com.galvera.Galvera.view.videoplayer.VideoChangeListener;

import java.util.Arrays;

/**
 * Strip along the top with the video's "title".
 */
public final class TopBarComponent extends FadingVideoPlayerView implements VideoChangeListener {
    private final TextView title;

    public TopBarComponent(Context context) {
        super(context);
        activeStates.retainAll(Arrays.asList(PlayerState.PREPARED, PlayerState.STARTED, PlayerState.PAUSED, PlayerState.COMPLETED));
        title = new TextView(context);
        title.setTextColor(Color.WHITE);
        title.setBackgroundColor(0x99000000);
        title.setGravity(Gravity.CENTER_VERTICAL);
        title.setSingleLine(true);
        // The 96 dp of right padding is wider than the 88 dp button that QualitySelectorComponent
        // pins to the same top right corner, so the title text stops short of it.
        title.setPadding(Config.dp(8), 0, Config.dp(96), 0);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, Config.dp(40));
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        title.setLayoutParams(params);
    }

    @Override
    public void onVideoChanged(VideoData video) {
        // Data without a title and no data at all both give an empty string, so the previous
        // video's title never lingers.
        title.setText(video.getData() != null ? video.getData().optString("title", "") : "");
    }

    @Override
    public String getName() {
        return "topbar";
    }

    @Override
    public View getContentView() {
        return title;
    }
}
