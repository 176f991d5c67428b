/*
 * Shows the current quality on an 88 by 40 dp button in the top right corner, as the
 * "qualityselector" component, active in PREPARED, STARTED and PAUSED. The label comes only from
 * onQualityChanged, which is called once from onAttached and again whenever a quality change is
 * reported. A click asks the player for the next quality but does not relabel the button itself.
 * Only a VideoPlayerView player is handled; with any other player the button stays blank and
 * clicks do nothing.
 */
package com.galvera.Galvera.view.videoplayer.components;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.galvera.Galvera.config.Config;
import com.galvera.Galvera.model.VideoData.Quality;
import com.galvera.Galvera.view.videoplayer.FadingVideoPlayerView;
import com.galvera.Galvera.view.videoplayer.GalveraGenericVideoPlayerView;
import com.galvera.Galvera.view.videoplayer.PlayerState;
import com.galvera.Galvera.view.videoplayer.QualityChangeListener;
import com.galvera.Galvera.view.videoplayer.VideoPlayerView;

import java.util.Arrays;

/**
 * Button in the top corner naming the quality; a tap asks the player for the next one
 * (LOW, MEDIUM, HIGH, then LOW again).
 */
public final class QualitySelectorComponent extends FadingVideoPlayerView implements QualityChangeListener {
    private final Button button;

    public QualitySelectorComponent(Context context) {
        super(context);
        activeStates.retainAll(Arrays.asList(PlayerState.PREPARED, PlayerState.STARTED, PlayerState.PAUSED));
        button = new Button(context);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(Config.dp(88), Config.dp(40));
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        button.setLayoutParams(params);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (playerView instanceof VideoPlayerView) {
                    VideoPlayerView player = (VideoPlayerView) playerView;
                    Quality[] qualities = Quality.values();
                    // The next ordinal wraps with modulo, so the last value goes back to the
                    // first. With three values, ordinal 2 gives (2 + 1) % 3 = 0.
                    player.changeQuality(qualities[(player.getQuality().ordinal() + 1) % qualities.length]);
                }
            }
        });
    }

    @Override
    public void onAttached(GalveraGenericVideoPlayerView videoPlayer) {
        if (videoPlayer instanceof VideoPlayerView) {
            onQualityChanged(((VideoPlayerView) videoPlayer).getQuality());
        }
    }

    @Override
    public void onQualityChanged(Quality quality) {
        // quality must not be null here. The button shows the enum constant's name exactly as
        // declared.
        button.setText(quality.name());
    }

    @Override
    public String getName() {
        return "qualityselector";
    }

    @Override
    public View getContentView() {
        return button;
    }
}
