package com.galvera.Galvera.view.videoplayer;

import android.content.Context;
import android.view.View;

import com.galvera.Galvera.communication.GalveraBridge;

/**
 * Player used by the session editor. It fires "playVideo" through the bridge once the player
 * reaches INIT and ignores every other state.
 */
final class SessionVideoPlayerView$1 extends AnimatedVideoPlayerView
{
    final SessionVideoPlayerView editorView;

    SessionVideoPlayerView$1(SessionVideoPlayerView view, Context context)
    {
        super(context);
        editorView = view;
    }

    @Override
    public final void onStateChanged(GalveraGenericVideoPlayerView view, GalveraGenericVideoPlayerView.PlayerState state)
    {
        if (state == GalveraGenericVideoPlayerView.PlayerState.INIT)
        {
            GalveraBridge.sendEvent((SessionVideoPlayerView) playerView, "playVideo");
        }
    }

    @Override
    public final String getName()
    {
        return "events";
    }

    /**
     * Provides no content view of its own.
     */
    @Override
    public final View getContentView()
    {
        return null;
    }
}
