/*
 * Callbacks for playback progress, buffer level, preparation, stopping, showing, hiding and state
 * changes; AnimatedVideoPlayerView gives every one a default implementation.
 */
package com.galvera.Galvera.view.videoplayer;

public interface PlayerStateListener {

    void onProgress(GalveraGenericVideoPlayerView view, int progress);

    void onBufferUpdate(GalveraGenericVideoPlayerView view, int progress, int buffer);

    void onPrepared(GalveraGenericVideoPlayerView view);

    void onStopped();

    void onShown();

    void onHidden();

    void onStateChanged(GalveraGenericVideoPlayerView view, PlayerState state);

}
