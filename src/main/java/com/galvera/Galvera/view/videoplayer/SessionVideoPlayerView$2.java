package com.galvera.Galvera.view.videoplayer;

import com.galvera.Galvera.data.session.ItemType;
import com.galvera.Galvera.data.session.SessionListener;

import java.util.ArrayList;

/**
 * Session listener that works through a queue: each finished item plays the remaining pending
 * items, or, once the queue is empty, the first file of the session's current type.
 */
final class SessionVideoPlayerView$2
    implements SessionListener
{

    final ArrayList pendingItems;
    final SessionVideoPlayerView editorView;

    SessionVideoPlayerView$2(SessionVideoPlayerView view, ArrayList arraylist)
    {
        super();
        editorView = view;
        pendingItems = arraylist;
    }

    @Override
    public final void onFailed(ItemType itemtype, Exception exception)
    {
        // Only screen recordings move the player to ERROR; failures of other types are ignored.
        if (itemtype == ItemType.SCREEN || itemtype == ItemType.SCREEN_TRIMMED)
        {
            editorView.setState(GalveraGenericVideoPlayerView.PlayerState.ERROR);
        }
    }

    @Override
    public final void onFinished(ItemType itemtype, String result)
    {
        if (pendingItems.size() > 0)
        {
            editorView.playQueue(pendingItems);
        } else
        {
            SessionVideoPlayerView sessionvideoplayerview = editorView;
            itemtype = sessionvideoplayerview.session.getCurrentType();
            if (sessionvideoplayerview.session.getFiles(itemtype).size() > 0 && sessionvideoplayerview.session != null)
            {
                boolean flag;
                // playStarted is true only for trimmed screen recordings.
                if (itemtype == ItemType.SCREEN_TRIMMED)
                {
                    flag = true;
                } else
                {
                    flag = false;
                }
                sessionvideoplayerview.playStarted = flag;
                // Always plays the first file from position 0.
                sessionvideoplayerview.play((String)sessionvideoplayerview.session.getFiles(itemtype).get(0), false, 0);
            }
        }
    }
}
