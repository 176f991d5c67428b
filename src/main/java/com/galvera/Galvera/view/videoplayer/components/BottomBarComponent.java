/*
 * Adds a share button, 40dp tall, pinned to the bottom left of the player. It is active only while
 * the player is prepared, started, paused or completed. A click sends the playing video's JSON
 * data to the web app as "shareVideo". The data is null when the player is not a VideoPlayerView
 * or has no video yet. getName and getContentView give the player the component's name and its
 * view.
 */
package com.galvera.Galvera.view.videoplayer.components;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.galvera.Galvera.R;
import com.galvera.Galvera.communication.GalveraBridge;
import com.galvera.Galvera.config.Config;
import com.galvera.Galvera.view.videoplayer.FadingVideoPlayerView;
import com.galvera.Galvera.view.videoplayer.PlayerState;
import com.galvera.Galvera.view.videoplayer.VideoPlayerView;

import java.util.Arrays;

/**
 * Bottom corner with the action button, which sends "shareVideo" with the video's data. The player
 * disables the button from INIT until playback starts.
 */
public final class BottomBarComponent extends FadingVideoPlayerView {
    public Button actionButton;

    public BottomBarComponent(Context context) {
        super(context);
        // retainAll narrows the inherited active states to these four; a state that was not
        // already in the set is not added.
        activeStates.retainAll(Arrays.asList(PlayerState.PREPARED, PlayerState.STARTED, PlayerState.PAUSED, PlayerState.COMPLETED));
        actionButton = new Button(context);
        actionButton.setText(R.string.galvera_share);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, Config.dp(40));
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        actionButton.setLayoutParams(params);
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Object data = null;
                // The type and the video are checked before the data is read, so a generic player
                // still sends the event, with null data.
                if (playerView instanceof VideoPlayerView && ((VideoPlayerView) playerView).getVideo() != null) {
                    data = ((VideoPlayerView) playerView).getVideo().getData();
                }
                GalveraBridge.sendEvent(playerView, "shareVideo", data);
            }
        });
    }

    @Override
    public String getName() {
        return "bottombar";
    }

    @Override
    public View getContentView() {
        return actionButton;
    }
}
