package com.galvera.Galvera.view.videoplayer;

import com.galvera.Galvera.model.VideoData;

/**
 * VideoPlayerView.setVideo notifies components implementing this after storing the new video.
 */
public interface VideoChangeListener {

    /**
     * Video used in video player has changed
     * 
     * @param video Video changed
     */
    void onVideoChanged(VideoData video);
}
