/*
 * Player for a recorded session. The constructor registers its overlay components. It then picks
 * at most one file type each for screen, camera and microphone, preferring the trimmed type, and
 * queues them in that order. playQueue requests the files one type at a time, moves to the next
 * type on failure, and loads the first file that becomes ready. An empty queue, or a queue in
 * which every type fails, ends in the ERROR state.
 */
package com.galvera.Galvera.view.videoplayer;

import android.content.Context;
import android.view.View;

import com.galvera.Galvera.communication.GalveraActivityTracker;
import com.galvera.Galvera.communication.GalveraBridge;
import com.galvera.Galvera.core.session.ItemType;
import com.galvera.Galvera.core.session.Session;
import com.galvera.Galvera.core.session.SessionListener;
import com.galvera.Galvera.device.DeviceInfo;
import com.galvera.Galvera.view.videoplayer.components.ControlsComponent;
import com.galvera.Galvera.view.videoplayer.components.EndScreenComponent;
import com.galvera.Galvera.view.videoplayer.components.LoadingIndicatorComponent;
import com.galvera.Galvera.view.videoplayer.components.OverlayComponent;
import com.galvera.Galvera.view.videoplayer.components.PausePlayComponent;
import com.galvera.Galvera.view.videoplayer.components.ProgressComponent;

import java.util.ArrayList;

public final class SessionVideoPlayerView extends GalveraGenericVideoPlayerView implements PlayerEventListener {
    private Boolean microphoneAvailable = null;

    private Boolean frontCameraAvailable = null;
    public Session session;
    ControlsComponent controlsPanel = null;
    EndScreenComponent endPanel = null;
    ProgressComponent progressPanel = null;

    /**
     * Set to true only by startPlayback.
     */
    public boolean playStarted;

    public SessionVideoPlayerView(final Context context, Session session) {
        super(context);

        this.session = session;
        this.playStarted = false;

        this.controlsTimeout = 20;
        this.localPlayback = true;

        microphoneAvailable = (DeviceInfo.hasRecordAudioPermission() && DeviceInfo.hasMicrophone());
        frontCameraAvailable = (DeviceInfo.hasCameraPermission() && DeviceInfo.hasFrontCamera());
        this.controlsPanel = new ControlsComponent(context);
        addComponent(controlsPanel);

        progressPanel = new ProgressComponent(context);
        addComponent(progressPanel);

        // addComponent returns the component, so IDLE is added to its active states if it is not
        // already there.
        addComponent(new PausePlayComponent(context)).enableState(PlayerState.IDLE);
        endPanel = new EndScreenComponent(context);
        addComponent(endPanel);

        addComponent(new LoadingIndicatorComponent(context));

        GalveraActivityTracker.getCurrentActivity();
        // Component registered under the name "session" with no view of its own. It overrides
        // onStateChanged, so the base class never posts through a content view here, and fires
        // "playVideo" once the player reaches INIT.
        addComponent(new AnimatedVideoPlayerView(context) {
            @Override
            public String getName() {
                return "session";
            }

            @Override
            public View getContentView() {
                return null;
            }

            @Override
            public void onStateChanged(GalveraGenericVideoPlayerView view, PlayerState state) {
                if (state == PlayerState.INIT) {
                    GalveraBridge.sendEvent(playerView, "playVideo", null);
                }
            }
        });
        addComponent(new OverlayComponent(context));

        // Example: a session with screen files and trimmed camera files but no microphone files
        // gives the queue [SCREEN, CAMERA_TRIMMED].
        ArrayList<ItemType> queue = new ArrayList<ItemType>();

        if (this.session.getFiles(ItemType.SCREEN_TRIMMED).size() > 0) {
            queue.add(ItemType.SCREEN_TRIMMED);
        } else if (this.session.getFiles(ItemType.SCREEN).size() > 0) {
            queue.add(ItemType.SCREEN);
        }

        if (this.session.getFiles(ItemType.CAMERA_TRIMMED).size() > 0) {
            queue.add(ItemType.CAMERA_TRIMMED);
        } else if (this.session.getFiles(ItemType.CAMERA).size() > 0) {
            queue.add(ItemType.CAMERA);
        }

        if (this.session.getFiles(ItemType.MICROPHONE_TRIMMED).size() > 0) {
            queue.add(ItemType.MICROPHONE_TRIMMED);
        } else if (this.session.getFiles(ItemType.MICROPHONE).size() > 0) {
            queue.add(ItemType.MICROPHONE);
        }

        // With nothing to play, the player goes straight to ERROR without requesting any file.
        if (queue.size() > 0) {
            playQueue(queue);
        } else {
            setState(PlayerState.ERROR);
        }
    }

    /**
     * The queue is shared with the failure callback and consumed from the front, so each call
     * tries the next type. Example: with [SCREEN_TRIMMED, CAMERA] and both failing, this requests
     * screen, then camera, then sets ERROR.
     */
    private void playQueue(final ArrayList<ItemType> queue) {
        if (queue != null && queue.size() > 0) {
            ItemType nextType = queue.get(0);
            // Removed before the request, so the failure callback sees only the types still
            // untried.
            queue.remove(0);

            // Request the file of the first queued type; on failure move on to the remaining types
            this.session.getFilePath(nextType, new SessionListener() {
                @Override
                public final void onFileFailed(ItemType type, Exception error) {
                    if (queue.size() > 0) {
                        playQueue(queue);
                    } else {
                        setState(PlayerState.ERROR);
                    }
                }

                @Override
                public final void onFileReady(ItemType type, String file) {
                    // The first ready file is loaded at position 0, and no further types are
                    // tried.
                    setVideoPath(file, true, 0);
                }
            });
        }
    }

    /**
     * Loads the first trimmed screen file at position 0, passing false where playQueue passes
     * true, and marks playback as started; without such a file nothing happens.
     */
    public final void startPlayback() {
        if (session.getFiles(ItemType.SCREEN_TRIMMED).size() > 0 && session != null) {
            this.playStarted = true;
            setVideoPath(session.getFiles(ItemType.SCREEN_TRIMMED).get(0), false, 0);
        }
    }

    public final Session getSession() {
        return session;
    }

    /**
     * On completion the player pauses, enters COMPLETED and shows the controls.
     */
    public final void handleCompletion() {
        mediaPlayer.pause();
        setState(PlayerState.COMPLETED);
        showControls(true);
    }

}
